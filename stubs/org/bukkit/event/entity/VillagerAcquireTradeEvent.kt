// Stand-in for the Bukkit API's villager trade event.
package org.bukkit.event.entity

import org.bukkit.inventory.MerchantRecipe

class VillagerAcquireTradeEvent(var recipe: MerchantRecipe)
