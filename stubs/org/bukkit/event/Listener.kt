// Stand-in for the Bukkit API's event listeners.
package org.bukkit.event

annotation class EventHandler

interface Listener
