/*
 * A login input field that switches between phone, password and mail modes, driven by a single
 * inputType value. Styled attributes set the hint, colours and text size and store the starting
 * mode; initData then builds the phone watcher and applies that mode through updateInputType.
 * updateInputType sets the keyboard type, length limit and which child views are shown. One text
 * watcher reads the current mode on every edit: it strips spaces from passwords, shows or hides
 * the clear icon and forwards the text to the callback. setText and getInputContent move a country
 * code between the separate code label and the number.
 */
package com.valletix.login.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import com.valletix.app.UAUtils
import com.valletix.extension.getContent
import com.valletix.utilkit.extension.show
import com.valletix.extension.tabletSp2px
import com.valletix.login.R
import com.valletix.login.databinding.LayoutLoginGenralEdittextBinding
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.utils.RegexpUtils
import com.valletix.widget.base.BaseBindingLayout
import com.valletix.widget.edittext.FormatPhoneTextWatch

class LoginEditText(context: Context, attributeSet: AttributeSet? = null) :
    BaseBindingLayout<LayoutLoginGenralEdittextBinding>(context, attributeSet) {

    /**
     * Assigned only in initData; updateInputType removes this watcher, so calling it before
     * initData throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneTextWatch: FormatPhoneTextWatch

    private var afterTextChanged: ((String) -> Unit)? = null

    /**
     * Read on every edit and by setText and getInputContent; assigning it directly does not
     * reconfigure the field, only updateInputType does.
     */
    var inputType = TYPE_PHONE

    companion object {
        const val TYPE_PHONE = 0
        const val TYPE_PWD = 1
        const val TYPE_MAIL = 2
    }


    override fun attrId(): IntArray = R.styleable.LoginEditText


    /**
     * The input_type attribute is only stored here; it takes effect when initData calls
     * updateInputType. The default size comes from tabletSp2px and is applied as raw pixels so it
     * is not scaled a second time.
     */
    override fun obtainStyledAttributes(typedArray: TypedArray) {
        super.obtainStyledAttributes(typedArray)
        val hint = typedArray.getString(R.styleable.LoginEditText_edit_hint) ?: ""
        val textColor =
            typedArray.getColor(R.styleable.LoginEditText_edit_text_color, Color.parseColor("#1f2b42"))
        val textHintColor =
            typedArray.getColor(R.styleable.LoginEditText_text_hint_color, Color.parseColor("#788295"))
        inputType = typedArray.getInt(R.styleable.LoginEditText_input_type, TYPE_PHONE)
        val default = context.tabletSp2px(14f).toInt()
        val textSize =
            typedArray.getDimensionPixelSize(R.styleable.LoginEditText_edit_text_size, default)

        binding.etPhone.hint = hint
        binding.etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        binding.etPhone.setTextColor(textColor)
        binding.etPhone.setHintTextColor(textHintColor)
    }


    override fun initData() {
        // Must be created before updateInputType, which removes and may re-add this watcher.
        phoneTextWatch = FormatPhoneTextWatch(binding.etPhone)
        updateInputType(inputType)
        initViewListener()
    }


    private fun initViewListener() {
        binding.ivClear.setOnClickListener { binding.etPhone.text.clear() }
        binding.cbPwdVisibility.setOnClickListener { changePwdVisible() }
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // For passwords, setText re-enters this method with the stripped text, which takes the
            // else branch. So "ab c" fires the callback once with "abc", and this outer call then
            // moves the cursor to the end.
            override fun afterTextChanged(s: Editable?) {
                val input = (s ?: "").toString()
                if (inputType != TYPE_PWD) {
                    binding.ivClear.show(input.isNotEmpty())
                    this@LoginEditText.afterTextChanged?.invoke(input)
                    return
                }
                // Passwords may not contain spaces
                if (input.contains(" ")) {
                    binding.etPhone.setText(input.replace(" ", ""))
                    setSelection(binding.etPhone.text.length)
                } else {
                    binding.ivClear.show(input.isNotEmpty())
                    this@LoginEditText.afterTextChanged?.invoke(input)
                }
            }
        })
    }

    /**
     * isSelected tracks whether the password is currently shown. It starts unselected, so the
     * first click reveals the text and the next click hides it again.
     */
    private fun changePwdVisible() {
        val selected = binding.cbPwdVisibility.isSelected
        if (selected) {
            binding.etPhone.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            binding.etPhone.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        binding.cbPwdVisibility.isSelected = !selected
        // Puts the cursor back at the end of the text after the type change.
        binding.etPhone.setSelection(binding.etPhone.length())
    }


    fun showSoftKeyBoard() {
        if (visibility == VISIBLE) {
            // A width of 0 means the view has not been measured yet, so the keyboard request waits
            // 200 ms; otherwise it is posted with no delay.
            val delay = if (measuredWidth == 0) 200L else 0L
            postDelayed({
                KeyboardUtil.showSoftKeyBoard(context, binding.etPhone)
            }, delay)
        }
    }

    fun setHint(hint: String) {
        binding.etPhone.hint = hint
    }

    fun setText(content: String?, setSelection: Boolean = true) {
        // Null or empty content is ignored and the current text is kept.
        if (!content.isNullOrEmpty()) {
            if (inputType == TYPE_PHONE) {
                val countryCode = RegexpUtils.extractCountryCode(content)
                val phoneNumber = RegexpUtils.stripCountryCode(content)
                // If no code is found, the label keeps its previous value.
                if (countryCode.isNotEmpty()) binding.tvCountryCode.text = "+$countryCode"
                binding.etPhone.setText(phoneNumber)
            } else {
                binding.etPhone.setText(content)
            }
            if (setSelection) setSelection(binding.etPhone.text.length)
        }
    }

    fun updateInputType(inputType: Int) {
        this.inputType = inputType
        binding.cbPwdVisibility.show(inputType == TYPE_PWD)
        // Removing first means repeated calls never stack duplicate watchers.
        binding.etPhone.removeTextChangedListener(phoneTextWatch)
        if (inputType == TYPE_PHONE && !UAUtils.isGangXue()) binding.etPhone.addTextChangedListener(
            phoneTextWatch
        )
        binding.etPhone.setInputType(
            when (inputType) {
                TYPE_PHONE -> InputType.TYPE_CLASS_PHONE
                TYPE_PWD -> InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                TYPE_MAIL -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                else -> InputType.TYPE_CLASS_PHONE
            }
        )
        // Country code is only shown for phone input on GangXue
        binding.llCountryCode.show(UAUtils.isGangXue() && inputType == TYPE_PHONE)
        val maxLength = when (inputType) {
            TYPE_PHONE -> if (UAUtils.isGangXue()) 8 else 13
            TYPE_PWD -> 20
            TYPE_MAIL -> 40
            else -> 13
        }
        // Replaces any filters already on the field.
        binding.etPhone.setFilters(arrayOf(InputFilter.LengthFilter(maxLength)))
    }

    private fun setSelection(length: Int) {
        binding.etPhone.setSelection(length)
    }

    /**
     * Only one callback is kept: a new call replaces the old one, and null removes it.
     */
    fun addAfterTextChanged(afterTextChanged: ((String) -> Unit)? = null) {
        this.afterTextChanged = afterTextChanged
    }

    fun getInputContent(trim: Boolean = true): String {
        val rawInput = binding.etPhone.getContent(trim)
        // In GangXue phone mode the label text, for example "+" plus the code, is prepended to the
        // number, which reverses the split done in setText.
        return if (inputType == TYPE_PHONE && UAUtils.isGangXue()) {
            binding.tvCountryCode.text.toString() + rawInput
        } else {
            rawInput
        }
    }

    fun clearInputContent() {
        // This fires the watcher with empty text, which hides the clear icon and sends "" to the
        // callback.
        binding.etPhone.setText(null)
    }
}
