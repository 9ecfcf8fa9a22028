/*
 * Declares an empty DialogFragment subclass that adds no behaviour of its own.
 */
package com.valletix.widget.photoview

import androidx.fragment.app.DialogFragment

class PhotoViewDialogFragment : DialogFragment()
