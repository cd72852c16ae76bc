/*
 * Drives the plug-in through the stub Server's console: a test may rewrite config.yml and reload
 * it, then push a villager trade through the trade event and compare the resulting price, item and
 * enchantments. Each test gets its own temporary folder.
 */
package cz.pelrotor.matthias.minmaxtrades

import org.bukkit.Server
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class MinMaxTradesTest(@TempDir folder: File) {
    val server = Server(folder)
    val config = File(folder, "MinMaxTrades/config.yml")

    fun configure(text: String) {
        config.writeText(text)
        // Reload must report success, so a config the plug-in rejects fails here and not in the
        // trade assertion that follows.
        assertEquals("Config reloaded successfully!", server.run("mmt reload"))
    }

    /**
     * Everything from " uses" on (uses, xp, multiplier, reward) is cut off, so only price, item
     * and enchantments are compared.
     */
    fun assertTrade(expected: String, trade: String) = assertEquals(expected, server.run("trade $trade").substringBefore(" uses"))

    @Test
    fun enableAndReload() {
        // With gear pricing switched off, the sword is expected to keep its price of 5 while
        // sharpness still rises from 2 to 5.
        configure(config.readText().replace("gear: true", "gear: false"))
        assertTrade("5 emeralds: DIAMOND_SWORD {SHARPNESS=5}", "DIAMOND_SWORD 5 sharpness 2")
    }

    @Test
    fun usage() = assertEquals("/mmt reload", server.run("mmt"))

    @Test
    fun tabComplete() = assertEquals("reload", server.run("tab mmt"))

    @Test
    fun book() = assertTrade("17 emeralds: ENCHANTED_BOOK {SHARPNESS=5}", "ENCHANTED_BOOK 10 sharpness 2")

    @Test
    fun gear() = assertTrade("13 emeralds: DIAMOND_SWORD {SHARPNESS=5, UNBREAKING=3}", "DIAMOND_SWORD 5 sharpness 2 unbreaking 1")

    @Test
    fun bookPricing() {
        assertTrade("10 emeralds: ENCHANTED_BOOK {MENDING=1}", "ENCHANTED_BOOK 20 mending 1")
        configure("enchant: [gear]\nprice: {books: true}")
        assertTrade("8 emeralds: ENCHANTED_BOOK {UNBREAKING=2}", "ENCHANTED_BOOK 20 unbreaking 2")
    }

    @Test
    fun gearPricing() {
        configure("enchant: [BOW]\nprice: {gear: true, BOW: 30}")
        assertTrade("30 emeralds: BOW {UNBREAKING=3}", "BOW 9 unbreaking 1")
        assertTrade("9 emeralds: IRON_HELMET {PROTECTION=1}", "IRON_HELMET 9 protection 1")
    }

    @Test
    fun wrongTypes() {
        // A scalar enchant value and a string books value read as an empty list and false through
        // Config, so the book trade is expected to come back unchanged.
        configure("enchant: gear\nprice: {books: \"yes\"}")
        assertTrade("10 emeralds: ENCHANTED_BOOK {SHARPNESS=2}", "ENCHANTED_BOOK 10 sharpness 2")
    }

    @Test
    fun unenchantedTrade() =
        assertEquals("5 emeralds: DIAMOND_SWORD {} uses 0/12 xp 5 x0.05 reward true", server.run("trade DIAMOND_SWORD 5"))
}
