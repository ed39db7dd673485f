// Stand-in for the phone's camera code scanner (a device): a scan hands back the code it was given,
// by a test through nextCode or by the start command through -Dqr.code=...; with none, nothing is scanned.
package scanner

object CodeScanner {
    var nextCode: String? = System.getProperty("qr.code")

    fun scan(onScanned: (String?) -> Unit) = onScanned(nextCode)
}
