// Stand-in for the Bukkit API's item meta; a book's stored enchantments share its map.
package org.bukkit.inventory.meta

import org.bukkit.Enchantment

open class ItemMeta {
    val enchants = mutableMapOf<Enchantment, Int>()
    fun addEnchant(enchant: Enchantment, level: Int, ignoreLevelRestriction: Boolean) = enchants.put(enchant, level) != level
}

class EnchantmentStorageMeta : ItemMeta() {
    val storedEnchants get() = enchants
    fun addStoredEnchant(enchant: Enchantment, level: Int, ignoreLevelRestriction: Boolean) = addEnchant(enchant, level, ignoreLevelRestriction)
}
