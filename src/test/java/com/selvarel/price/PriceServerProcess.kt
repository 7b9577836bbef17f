package com.selvarel.price

import java.io.File
import unnamed.ApiConfig

/**
 * Starts stubs/PriceServer.java on a free port, with [settings] as its -D options, and points the
 * app's base URL at it. The caller destroys the process and clears ApiConfig.BASE_URL_PROPERTY.
 */
fun startPriceServer(vararg settings: String): Process {
    val java = File(System.getProperty("java.home"), "bin/java").path
    val source = File(System.getProperty("user.dir"), "stubs/PriceServer.java").path
    val server = ProcessBuilder(java, *settings, source, "0").redirectErrorStream(true).start()
    // "PriceServer listening on <port>"
    val port = server.inputStream.bufferedReader().readLine().substringAfterLast(' ').toInt()
    System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:$port/")
    return server
}
