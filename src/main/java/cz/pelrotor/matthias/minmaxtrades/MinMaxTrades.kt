/*
 * Rewrites villager trades as they are acquired, raising enchantments to their maximum level and
 * changing the first ingredient's amount according to the plugin config. onEnable writes the
 * default config, registers this instance as the event listener and sets it as executor of the
 * "mmt" command, whose "reload" argument rereads the config for later trades. Each trade event
 * edits the result's meta and the ingredients in place, then builds a new MerchantRecipe from them
 * and sets it on the event.
 */
package cz.pelrotor.matthias.minmaxtrades

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.VillagerAcquireTradeEvent
import org.bukkit.inventory.MerchantRecipe
import org.bukkit.inventory.meta.EnchantmentStorageMeta
import org.bukkit.plugin.java.JavaPlugin

class MinMaxTrades : JavaPlugin(), Listener, CommandExecutor {
    override fun onEnable() {
        saveDefaultConfig()
        server.pluginManager.registerEvents(this, this)
        // The !! throws during enable if no "mmt" command is declared for the plugin.
        this.getCommand("mmt")!!.executor = this
    }

    /**
     * Offers "reload" whatever has been typed so far.
     */
    override fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<String>): List<String> {
        val completions: MutableList<String> = ArrayList(1)
        completions.add("reload")
        return completions
    }

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {

        // "reload" in any argument position matches; returning false lets Bukkit show the
        // command's usage.
        if (args.contains("reload")) {
            reloadConfig()
            // Console senders get no confirmation message.
            if (sender is Player) {
                sender.sendMessage("Config reloaded successfully!")
            }
            return true
        }
        return false
    }

    @EventHandler
    fun onVillagerUpgrade(e: VillagerAcquireTradeEvent) {
        var result = e.recipe.result
        var oldRecipe: MerchantRecipe = e.recipe
        var itemMeta = result.itemMeta

        //enchant
        if (result.type.name == "ENCHANTED_BOOK") {
            itemMeta = itemMeta as EnchantmentStorageMeta
            // Only the first stored enchantment is used; an empty stored-enchant map makes next()
            // throw.
            var enchant = itemMeta.storedEnchants.keys.iterator().next()
            if (config["enchant"] is List<*> && config.getStringList("enchant").contains("books")) {
                itemMeta.addStoredEnchant(enchant,enchant.maxLevel,false)
                result.itemMeta = itemMeta
            }
            if (config["price.books"] is Boolean && config.getBoolean("price.books")) {
                // The level is read after the upgrade above, so with max levels on, an enchant
                // whose max level is 3 costs 2+3*3 = 11, or 22 if it is a treasure enchant.
                var level = itemMeta.storedEnchants[enchant]
                if (level == null) {level = 1}
                var price = 2+3*level
                if (enchant.isTreasure) {
                    price = price*2
                }
                var ingredients = oldRecipe.ingredients
                // Only the first ingredient's amount changes, and the list is written back through
                // the setter.
                ingredients[0].amount = price
                oldRecipe.ingredients = ingredients
            }
        }
        else if (result.enchantments.isNotEmpty()) {
            // enchant
            if (config["enchant"] is List<*> && config.getStringList("enchant").contains("gear") || config.getStringList("enchant").contains(result.type.name)) {
                // Reached when "enchant" lists "gear" or names this material; the material test
                // runs even when "enchant" is not a list.
                for (enchant in itemMeta!!.enchants.keys) {
                    println(enchant.getKey())
                    println(enchant.maxLevel)
                    println(itemMeta.addEnchant(enchant, enchant.maxLevel, false))
                }
                result.itemMeta = itemMeta
            }
            // price
            var ingredients = oldRecipe.ingredients
            // A "price.<MATERIAL>" integer wins over the "price.gear" table, so DIAMOND_AXE costs
            // 17 unless price.DIAMOND_AXE is set; unlisted materials keep their current amount.
            val amount: Int = if (config["price."+result.type.name] is Int)
                config.getInt("price."+result.type.name)
            else if (config["price.gear"] is Boolean && config.getBoolean("price.gear"))
                when (result.type.name) {
                    "DIAMOND_HELMET" -> 13
                    "DIAMOND_CHESTPLATE" -> 21
                    "DIAMOND_LEGGINGS" -> 19
                    "DIAMOND_BOOTS" -> 13
                    "DIAMOND_SWORD" -> 13
                    "DIAMOND_AXE" -> 17
                    "DIAMOND_PICKAXE" -> 18
                    "DIAMOND_SHOVEL" -> 10
                    "IRON_SWORD" -> 7
                    "IRON_AXE" -> 6
                    "IRON_PICKAXE" -> 8
                    "IRON_SHOVEL" -> 7
                    "BOW" -> 7
                    "CROSSBOW" -> 8
                    "FISHING_ROD" -> 8
                    else -> ingredients[0].amount
                }
            else ingredients[0].amount

            ingredients[0].amount = amount
            oldRecipe.ingredients = ingredients
        }
        // Uses, max uses, villager experience and price multiplier carry over from the old recipe,
        // and the experience reward is set to true.
        val newRecipe = MerchantRecipe(
            result,
            oldRecipe.uses,
            oldRecipe.maxUses,
            true,
            oldRecipe.villagerExperience,
            oldRecipe.priceMultiplier
        )
        // The constructor takes no ingredients, so they are copied from the edited old recipe.
        newRecipe.ingredients = oldRecipe.ingredients
        e.recipe = newRecipe
    }
}
