/*
 * Renders a four-box verification code entry and keeps the typed characters in one shared buffer,
 * with only one box focusable at a time. Each box's text watcher passes non-empty text to add,
 * which appends it and moves focus to the box matching the new buffer length. Backspace key-downs
 * go to remove, which clears the box at the current length and drops the last character. The
 * fourth box's watcher also calls the finished listener once the buffer holds four characters.
 * clearInputString resets the boxes and buffer, and active and inactive show and hide the
 * keyboard.
 */
package com.cytavel.patrol.business.login.imagecode.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import com.cytavel.patrol.R

/**
 * 4个输入框的验证码View
 */
class InputEditTextGroup
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var firstEt: EditText
    private lateinit var secondEt: EditText
    private lateinit var thirdEt: EditText
    private lateinit var forthEt: EditText
    // Holds the characters entered so far, in box order; the box that is currently focusable is
    // chosen from its length, not from the boxes' text.
    private lateinit var mInputString: StringBuilder

    private var onInputFinishedListener: OnInputFinishedListener? = null

    init {
        init(context, attrs)
    }

    /**
     * 控件无效
     *
     * @param inputEt Editing Control
     */
    private fun editInvalid(inputEt: EditText?) {
        // Turning off clickability and focusability, not just clearing focus, stops a tap from
        // landing in a box out of order.
        inputEt!!.isClickable = false
        inputEt.isFocusable = false
        inputEt.isFocusableInTouchMode = false
        inputEt.clearFocus()
    }

    /***
     * 控件有效
     *
     * @param inputEt Editing Control
     */
    private fun editValid(inputEt: EditText?) {
        inputEt!!.isClickable = true
        inputEt.isFocusableInTouchMode = true
        inputEt.isFocusable = true
        inputEt.requestFocus()
    }

    /**初始化view */
    private fun init(context: Context, attrs: AttributeSet?) {
        // The inflated layout is added as a child that fills this LinearLayout, so the four boxes
        // are its grandchildren.
        val view = View.inflate(context, R.layout.item_input_edit_text_group, null)

        firstEt = view.findViewById(R.id.first_et)
        secondEt = view.findViewById(R.id.second_et)
        thirdEt = view.findViewById(R.id.third_et)
        forthEt = view.findViewById(R.id.forth_et)
        mInputString = StringBuilder()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        initEvent()
    }

    /**初始化事件 */
    private fun initEvent() {
        // Each box gets its own listener instance, but every instance calls the same remove, which
        // acts on the buffer length rather than on the view v.
        firstEt.setOnKeyListener(MyKeyListener())
        secondEt.setOnKeyListener(MyKeyListener())
        thirdEt.setOnKeyListener(MyKeyListener())
        forthEt.setOnKeyListener(MyKeyListener())

        firstEt.addTextChangedListener(MyTextTextWatcher())
        secondEt.addTextChangedListener(MyTextTextWatcher())
        thirdEt.addTextChangedListener(MyTextTextWatcher())
        // Unlike the first three boxes, the last box also checks whether input is complete,
        // because the fourth character is always typed there.
        forthEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                //获取输入的字符串
                if (!TextUtils.isEmpty(s.toString())) {
                    // Text set to "" by remove or clearInputString arrives here empty and is
                    // skipped, so clearing a box never appends.
                    add(s.toString())
                }
                //输入完毕后，回调此方法
                if (onInputFinishedListener != null
                    && mInputString != null && mInputString.toString().length == 4
                    && !TextUtils.isEmpty(s.toString())
                ) {
                    // The empty-text check keeps a clear of this box from firing the callback. For
                    // example, with buffer "123", typing "4" makes the length 4 and sends "1234".
                    onInputFinishedListener!!.onInputFinished(mInputString.toString())
                }
            }
        })
    }

    //自定义退格键监听类
    inner class MyKeyListener : OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            // Only key-down is handled, so one press removes one character instead of two with the
            // key-up.
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DEL // 退格键
                    -> {
                        // Returning true consumes the key, so the box does not delete on its own;
                        // remove clears the right box itself.
                        remove()
                        return true
                    }
                }
            }
            return false
        }
    }

    //自定义输入监听
    inner class MyTextTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            //获取输入的字符串
            if (!TextUtils.isEmpty(s.toString())) {
                add(s.toString())
            }
        }
    }

    /** 激活自己 */
    fun active() {
        editValid(firstEt)
        editInvalid(secondEt)
        editInvalid(thirdEt)
        editInvalid(forthEt)
        //弹出键盘
        val imm: InputMethodManager =
            context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles the keyboard, so it can hide a keyboard that is already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 添加输入字符记录，并把焦点切换到下一个输入框
     */
    fun add(value: String) {
        // Once four characters are held, any further text is ignored and the buffer never grows
        // past four.
        if (mInputString == null || mInputString.length >= 4) {
            return
        } else {
            mInputString.append(value)
            // The new length picks the next box. For example, "12" plus "3" gives length 3, so the
            // fourth box takes focus.
            when (mInputString.length) {
                1 -> {
                    editInvalid(firstEt)
                    editValid(secondEt)
                    editInvalid(thirdEt)
                    editInvalid(forthEt)
                }
                2 -> {
                    editInvalid(firstEt)
                    editInvalid(secondEt)
                    editValid(thirdEt)
                    editInvalid(forthEt)
                }
                3 -> {
                    editInvalid(firstEt)
                    editInvalid(secondEt)
                    editInvalid(thirdEt)
                    editValid(forthEt)
                }
                // At length 4 the fourth box stays focusable, so a backspace can still reach it
                // through its key listener.
                4 -> {
                    editInvalid(firstEt)
                    editInvalid(secondEt)
                    editInvalid(thirdEt)
                    editValid(forthEt)
                }
            }
        }
    }

    /**清空输入内容 */
    fun clearInputString() {
        //总内容字符数量归零
        mInputString.setLength(0)
        // 设置输入字符数量为0
        firstEt.setText("")
        secondEt.setText("")
        thirdEt.setText("")
        forthEt.setText("")

        // Focus returns to the first box so a new entry starts from the beginning.
        editValid(firstEt)
        editInvalid(secondEt)
        editInvalid(thirdEt)
        editInvalid(forthEt)
    }

    /**获取输入框记录内容 */
    fun getText(): String? {
        // This returns the buffer, which can differ from the boxes' text if a box was edited
        // outside add and remove.
        return mInputString?.toString()
    }

    /** 收起键盘 */
    fun inactive() {
        //隐藏键盘
        val imm: InputMethodManager =
            context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /** 从后往前删除一个字符，清空对应输入框并切换焦点 */
    fun remove() {
        if (mInputString == null || mInputString.length <= 0) {
            return
        } else {
            // The box to clear is the one holding the last character. For example, with buffer
            // "12" (length 2), the second box is cleared and focused, and the buffer then becomes
            // "1".
            when (mInputString.length) {
                1 -> {
                    firstEt.setText("")
                    editValid(firstEt)
                    editInvalid(secondEt)
                    editInvalid(thirdEt)
                    editInvalid(forthEt)
                }
                2 -> {
                    secondEt.setText("")
                    editInvalid(firstEt)
                    editValid(secondEt)
                    editInvalid(thirdEt)
                    editInvalid(forthEt)
                }
                3 -> {
                    thirdEt.setText("")
                    editInvalid(firstEt)
                    editInvalid(secondEt)
                    editValid(thirdEt)
                    editInvalid(forthEt)
                }
                4 -> {
                    forthEt.setText("")
                    editInvalid(firstEt)
                    editInvalid(secondEt)
                    editInvalid(thirdEt)
                    editValid(forthEt)
                }
            }
            // The delete runs after the when, so the box matching the length before deletion is
            // the one cleared.
            mInputString.deleteCharAt(mInputString.length - 1) //减小不超过1
        }
    }

    //暴露输入完毕接口
    fun setOnInputFinishedListener(onInputFinishedListener: OnInputFinishedListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onInputFinishedListener = onInputFinishedListener
    }

    interface OnInputFinishedListener {
        fun onInputFinished(string: String)
    }
}
