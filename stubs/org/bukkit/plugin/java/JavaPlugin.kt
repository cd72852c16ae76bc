// Stand-in for the Bukkit API's plug-in base class and its YAML config.
package org.bukkit.plugin.java

import org.bukkit.Server
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.yaml.snakeyaml.Yaml
import java.io.File

class Config(private val root: Any?) {
    operator fun get(path: String) = path.split('.').fold<String, Any?>(root) { node, key -> (node as? Map<*, *>)?.get(key) }
    fun getStringList(path: String) = (get(path) as? List<*>).orEmpty().map { "$it" }
    fun getBoolean(path: String) = get(path) as? Boolean ?: false
    fun getInt(path: String) = get(path) as? Int ?: 0
}

open class JavaPlugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    private var loaded: Config? = null
    val config get() = loaded ?: reloadConfig()

    fun getCommand(name: String) = server.commands[name]

    fun saveDefaultConfig() {
        dataFolder.mkdirs()
        val file = File(dataFolder, "config.yml")
        if (!file.exists()) file.writeBytes(javaClass.getResourceAsStream("/config.yml")!!.readBytes())
    }

    /**
     * Bukkit adds the bundled config.yml as defaults, but this reads only the file on disk, so
     * keys left out read as absent.
     */
    fun reloadConfig() = Config(Yaml().load(File(dataFolder, "config.yml").readText())).also { loaded = it }

    open fun onEnable() {}

    open fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<String>): List<String>? = null
}
