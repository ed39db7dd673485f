package pl.norririo.treespot.forumKoszalin.navigation.intro

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.treespot.forumKoszalin.navigation.AppActivity

/**
 * The launcher: opens the app's main activity and leaves the stack.
 */
class IntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, AppActivity::class.java))
        finish()
    }
}
