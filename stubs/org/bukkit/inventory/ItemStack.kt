// Stand-in for the Bukkit API's items and villager trades.
package org.bukkit.inventory

import org.bukkit.Material
import org.bukkit.inventory.meta.EnchantmentStorageMeta
import org.bukkit.inventory.meta.ItemMeta

class ItemStack(val type: Material, var amount: Int) {
    var itemMeta: ItemMeta? = if (type == Material.ENCHANTED_BOOK) EnchantmentStorageMeta() else ItemMeta()
    /**
     * This is the meta's live map, which the trade command writes into; Bukkit's getEnchantments
     * returns a copy.
     */
    val enchantments get() = itemMeta!!.enchants
}

class MerchantRecipe(val result: ItemStack, val uses: Int, val maxUses: Int, val experienceReward: Boolean, val villagerExperience: Int, val priceMultiplier: Float) {
    var ingredients = listOf<ItemStack>()
}
