// Stand-in for the Bukkit API's commands.
package org.bukkit.command

/**
 * Bukkit's Command is abstract; here only usage and an executor exist.
 */
class Command(val usage: String) {
    var executor: CommandExecutor? = null
}

interface CommandExecutor {
    fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean
}

interface CommandSender {
    fun sendMessage(message: String)
}
