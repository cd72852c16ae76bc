// Stand-in for the Minecraft server: loads the plug-in and runs console lines.
package org.bukkit

import org.bukkit.command.Command
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.VillagerAcquireTradeEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.MerchantRecipe
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml
import java.io.File

enum class Material { EMERALD, BOOK, ENCHANTED_BOOK, DIAMOND_SWORD, BOW, IRON_HELMET }

enum class Enchantment(val maxLevel: Int, val isTreasure: Boolean = false) {
    SHARPNESS(5), PROTECTION(4), UNBREAKING(3), MENDING(1, true);

    /**
     * Bukkit's getKey returns a NamespacedKey, not this plain lower-case name.
     */
    fun getKey() = name.lowercase()
}

class PluginManager {
    private val listeners = mutableListOf<Listener>()

    fun registerEvents(listener: Listener, plugin: JavaPlugin) = listeners.add(listener)

    fun callEvent(event: Any) = listeners.forEach { listener ->
        listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) }.forEach { it.invoke(listener, event) }
    }
}

/**
 * Bukkit's Server is an interface; this class also reads plugin.yml, creates the main class and
 * calls onEnable itself.
 */
class Server(folder: File) {
    val pluginManager = PluginManager()
    private val description: Map<String, Any> = Yaml().load(javaClass.getResourceAsStream("/plugin.yml"))
    val commands = (description["commands"] as Map<String, Map<String, String>>).mapValues { Command(it.value["usage"]!!) }
    val plugin = Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin

    init {
        plugin.server = this
        plugin.dataFolder = File(folder, description["name"] as String)
        plugin.onEnable()
    }

    fun run(line: String): String {
        val words = line.split(" ")
        val out = mutableListOf<String>()
        val player = object : Player { override fun sendMessage(message: String) { out += message } }
        if (words[0] == "tab") {
            out += plugin.onTabComplete(player, commands[words[1]]!!, words[1], arrayOf()).orEmpty()
        } else if (words[0] == "trade") {
            val item = ItemStack(Material.valueOf(words[1]), 1)
            words.drop(3).chunked(2).forEach { (enchant, level) -> item.enchantments[Enchantment.valueOf(enchant.uppercase())] = level.toInt() }
            val event = VillagerAcquireTradeEvent(MerchantRecipe(item, 0, 12, false, 5, 0.05f))
            event.recipe.ingredients = listOf(ItemStack(Material.EMERALD, words[2].toInt()), ItemStack(Material.BOOK, 1))
            pluginManager.callEvent(event)
            val r = event.recipe
            out += "${r.ingredients[0].amount} emeralds: ${r.result.type} ${r.result.enchantments} uses ${r.uses}/${r.maxUses} " +
                "xp ${r.villagerExperience} x${r.priceMultiplier} reward ${r.experienceReward}"
        } else {
            val command = commands[words[0]]!!
            if (!command.executor!!.onCommand(player, command, words[0], words.drop(1).toTypedArray())) {
                out += command.usage.replace("<command>", words[0])
            }
        }
        return out.joinToString("\n")
    }
}

fun main() {
    val server = Server(File("plugins"))
    generateSequence(::readLine).forEach { println(server.run(it)) }
}
