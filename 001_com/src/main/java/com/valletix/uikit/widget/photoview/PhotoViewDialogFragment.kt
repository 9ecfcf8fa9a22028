/*
 * An empty DialogFragment subclass that adds nothing to DialogFragment.
 */
package com.valletix.uikit.widget.photoview

import androidx.fragment.app.DialogFragment

class PhotoViewDialogFragment : DialogFragment()
