/*
 * Thin wrapper over a named Paper storage book, where each instance opens the book named in its
 * constructor and the companion object lists the book names in use. Reads, writes, deletes and key
 * checks pass straight through to the Book. getBoolean returns false both for a missing key and
 * for a stored null.
 */
package com.ixtafen.tj.logicpic.utils

import io.paperdb.Book
import io.paperdb.Paper

class PaperUtil(private val bookName : String) {

    companion object {
        const val BOOK_SETTING_MUSIC = "setting_music"
        const val BOOK_SETTING_BG = "setting_bg"
        const val BOOK_LOOP_UTIL = "loop_util"
        const val BOOK_BOOK_TIP = "book_tip"
        const val BOOK_GAME_CONFIG = "game_config"
        const val BOOK_GAME_COIN = "game_coin"
        const val BOOK_INDEX_POSITION = "index_position"
    }

    private val book: Book = Paper.book(bookName)

    fun allKeys() : MutableList<String> = book.allKeys

    /**
     * T is unchecked, so a stored value of another type fails only where the caller uses it as T.
     */
    fun <T> read(key : String) : T = book.read(key)

    fun <T> read(key : String, defaultValue: T?): T? = book.read(key,defaultValue)

    fun write(key: String,value: Any): Book = book.write(key,value)

    fun delete(key : String) = book.delete(key)

    fun contains(key : String) = book.contains(key)

    fun getBoolean(key: String) :Boolean{
        return if(book.contains(key)) {
            book.read(key) ?: false
        } else {
            false
        }
    }
}
