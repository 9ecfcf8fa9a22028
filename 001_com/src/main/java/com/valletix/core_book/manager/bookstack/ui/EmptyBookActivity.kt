/*
 * Hosts the opening of a book: the caller's book id, engine parameters and current orientation
 * travel as intent extras, while the result callback and an optional background bitmap sit in
 * companion fields that each launch overwrites. onCreate pins the screen to the caller's
 * orientation and picks the enter animation, then initData either fails at once or shows the
 * bitmap and hands the id to BookOpenController.openBook. Whatever the outcome, the activity
 * finishes, invokes the callback at most once and clears both shared fields. Back presses are
 * ignored, so those paths are the only way out.
 */
package com.valletix.core_book.manager.bookstack.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.valletix.common.base.AutoSizeBaseBindingActivity
import com.valletix.core_book.data.BookEngineMainParams
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.databinding.ActivityEmptyBookBinding
import com.valletix.core_book.manager.BookOpenController
import com.valletix.logkit.LOG

class EmptyBookActivity : AutoSizeBaseBindingActivity<ActivityEmptyBookBinding>() {

    companion object {

        private var callback: ((Boolean) -> Unit)? = null

        private var bitmap: Bitmap? = null

        fun startActivity(
            context: Context, bookId: String?, mainParams: BookEngineMainParams?, bitmap: Bitmap?, callback: ((Boolean) -> Unit)? = null
        ) {
            this.callback = callback
            this.bitmap = bitmap
            val intent = Intent(context, EmptyBookActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("mainParams", mainParams)
            intent.putExtra("orientation", context.resources?.configuration?.orientation)
            context.startActivity(intent)
        }

        /**
         * Clears any stored callback and bitmap and passes no book id, so initData finishes
         * immediately without reporting anything.
         */
        fun startActivity(context: Context) {
            this.callback = null
            this.bitmap = null
            val intent = Intent(context, EmptyBookActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orientation = intent.getIntExtra("orientation", -1)
        LOG.d(TAG, "orientation = $orientation")
        // A missing or null extra reads as -1 and leaves the orientation as declared; landscape
        // maps to locked landscape, portrait to locked portrait, and anything else to unspecified.
        if (orientation != -1) {
            requestedOrientation = when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
        if (bitmap != null) {
            overridePendingTransition(
                com.valletix.common.R.anim.window_left_in,
                com.valletix.common.R.anim.window_right_out
            )
        } else {
            overridePendingTransition(0, com.valletix.common.R.anim.window_right_out)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bookId = intent.getStringExtra("bookId")
        // Reports false and clears the shared fields so a later launch cannot reuse them.
        if (bookId.isNullOrEmpty()){
            callback?.invoke(false)
            callback = null
            bitmap = null
            finish()
            return
        }
        if (bitmap != null) {
            binding.ivBg.background = BitmapDrawable(resources,bitmap)
        }
        BookOpenController.openBook(
            this, BookEngineParam(
                bookId = bookId,mainParams = intent.getParcelableExtra<BookEngineMainParams>("mainParams")
            )
        ) { success, _ ->
            bitmap = null
            // The callback runs after finish is requested and is then dropped, so it fires only
            // once per launch.
            finish()
            callback?.invoke(success)
            callback = null
        }
    }

    override fun onBackPressed() {
        //屏蔽返回键
    }

}
