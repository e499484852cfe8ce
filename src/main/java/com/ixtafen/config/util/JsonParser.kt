/*
 * Evaluates query-style JSON condition documents against values fetched through the caller's
 * readMap lambda, and writes the results into status pools. matches walks each key of a condition
 * object, recursing for $or, $and, $nor and $not, and hands every other key to matchField.
 * matchField picks an operator and delegates to compareOperands, compareStrings or isIn.
 * applyStatusValues runs matches once per top-level key and stores the boolean in the session
 * pool, except for $random entries, which instead store a random number in the persist pool once.
 */
package com.ixtafen.config.util

import com.vdurmont.semver4j.Semver
import com.ixtafen.status.EwTriggerSDK
import com.ixtafen.status.imp.HashStatusPool
import com.ixtafen.status.imp.StatusPool
import listener.TriggerCallback
import hashing.StringHasher
import param.AssociatedParam
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

object JsonParser {
    /**
     * 统一的条件匹配方法。
     */
    fun matches(json: JSONObject, readMap: (key: String) -> Any?): Boolean {
        // Keys are combined with AND: the first failing key returns false, and an empty object
        // returns true. Example: {"a":1,"$not":{"b":2}} with a=1 and b=3 gives true.
        for (key in json.keys()) {
            when (key) {
                "\$or" -> {
                    // A missing or non-array $or is skipped, but an empty array makes any() false,
                    // so the whole match fails.
                    val array = json.optJSONArray(key) ?: continue

                    // 当匹配任意一项为true，$or为true
                    val success = (0 until array.length()).any {
                        val obj = array.optJSONObject(it)
                        matches(obj, readMap)
                    }
                    if (!success) return false
                }

                "\$and" -> {
                    val array = json.optJSONArray(key) ?: continue

                    // 当匹配全部项目为true，$and为true
                    val success = (0 until array.length()).all {
                        val obj = array.optJSONObject(it)
                        matches(obj, readMap)
                    }
                    if (!success) return false
                }

                "\$nor" -> {
                    val array = json.optJSONArray(key) ?: continue

                    // 当匹配任意一项都为false，$nor为true
                    val fail = (0 until array.length()).any {
                        val obj = array.optJSONObject(it)
                        matches(obj, readMap)
                    }
                    if (fail) return false
                }

                "\$not" -> {
                    val obj = json.optJSONObject(key) ?: continue
                    // 匹配为true，那么$not为false
                    val success = matches(obj, readMap)
                    if (success) return false
                }

                else -> {
                    // opt returns null only for an absent key; a JSON null arrives as
                    // JSONObject.NULL and is compared like any other value.
                    val value = json.opt(key) ?: continue

                    val matchResult = matchField(key, value, readMap)
                    if (!matchResult) return false
                }
            }
        }
        return true
    }


    /**
     * value is the field read through readMap and operand is the condition literal, and both
     * comparators receive them in that order. Example: {"$gt":5} with value 7 calls
     * numericComparator(7.0, 5.0), which is true. If either side is not a Number, value is parsed
     * as a strict version string instead.
     */
    fun compareOperands(operand: Any, value: Any?, numericComparator: (Double, Double) -> Boolean, semverComparator: (Semver, String) -> Boolean): Boolean {
        if (value == null) return false

        // 两者都是数字时按数值比较，否则按语义化版本比较
        return if (value is Number && operand is Number) {
            numericComparator(value.toDouble(), operand.toDouble())
        } else {
            val semVer = Semver(value.toString(), Semver.SemverType.STRICT)
            val input = operand.toString()
            semverComparator(semVer, input)
        }
    }

    fun matchField(key: String, condition: Any, readMap: (key: String) -> Any?): Boolean {
        val value = readMap(key)
        // Only single-key objects are read as operators; an object with several keys falls through
        // to plain equality with the whole object.
        if (condition is JSONObject && condition.length() == 1) {
            val operatorKey = condition.keys().asSequence().firstOrNull()
            val operand = operatorKey?.let { condition.opt(it) }

            // 判断operand是否为空
            if (operatorKey != null && operand != null) {
                // $null and $notNull compare the operand's truth with presence: {"$null":false}
                // matches any non-null value. $eq and $ne use equals, so boxed numbers of
                // different types are not equal. An unknown operator compares the whole condition
                // object with value.
                return when (operatorKey) {
                    "\$notNull" -> (operand == true) == (value != null)
                    "\$null" -> (operand == true) == (value == null)
                    "\$contains" -> compareStrings(operand, value) { item, input -> item.contains(input) }
                    "\$notContains" -> compareStrings(operand, value) { item, input -> !item.contains(input) }
                    "\$startsWith" -> compareStrings(operand, value) { item, input -> item.startsWith(input) }
                    "\$endsWith" -> compareStrings(operand, value) { item, input -> item.endsWith(input) }
                    "\$eq" -> operand == value
                    "\$ne" -> operand != value
                    "\$gt" -> compareOperands(operand, value, { num1, num2 -> num1 > num2 }, { item, input -> item.isGreaterThan(Semver(input, item.type)) })
                    "\$lt" -> compareOperands(operand, value, { num1, num2 -> num1 < num2 }, { item, input -> item.isLowerThan(input) })
                    "\$gte" -> compareOperands(operand, value, { num1, num2 -> num1 >= num2 }, { item, input -> item.isGreaterThanOrEqualTo(input) })
                    "\$lte" -> compareOperands(operand, value, { num1, num2 -> num1 <= num2 }, { item, input -> !item.isGreaterThan(Semver(input, item.type)) })
                    "\$between" -> {
                        if (value == null) return false
                        if (operand !is JSONArray || operand.length() < 2) return false
                        val min = operand.opt(0) ?: return false
                        val max = operand.opt(1) ?: return false
                        // Both ends are inclusive. Example: [1,10] with value 10 gives 10>=1 and
                        // 10<=10, so true.
                        compareOperands(min, value, { num1, num2 -> num1 >= num2 }, { item, input -> item.isGreaterThanOrEqualTo(input) })
                            && compareOperands(max, value, { num1, num2 -> num1 <= num2 }, { item, input -> !item.isGreaterThan(Semver(input, item.type)) })
                    }

                    "\$in" -> {
                        isIn(operand, value)
                    }

                    "\$notIn" -> {
                        if (operand !is JSONArray) return false
                        // Unlike $in, a null value counts as not being in the list.
                        if (value == null) return true
                        for (index in 0 until operand.length()) {
                            if (operand.opt(index) == value) return false
                        }
                        true
                    }

                    "\$regex" -> {
                        if (value == null) return false
                        // The pattern is compiled on every call. containsMatchIn means it only has
                        // to match part of the string.
                        Regex(operand.toString()).containsMatchIn(value.toString())
                    }

                    "\$not" -> !matchField(key, operand, readMap)
                    else -> condition == value
                }
            }
        }

        // A bare array is shorthand for $in; anything else is compared by equality.
        return if (condition is JSONArray) {
            isIn(condition, value)
        } else condition == value
    }

    /**
     * p gets (value text, operand text). Example: {"$contains":"ab"} with value "xabc" gives
     * "xabc".contains("ab"), which is true.
     */
    fun compareStrings(operand: Any, value: Any?, p: (item: String, input: String) -> Boolean): Boolean {
        if (value == null) return false
        return p(value.toString(), operand.toString())
    }

    /**
     * Elements are compared with equals, and a null value never matches.
     */
    fun isIn(operand: Any, value: Any?): Boolean {
        if (operand !is JSONArray) return false
        if (value == null) return false

        for (index in 0 until operand.length()) {
            if (operand.opt(index) == value) return true
        }
        return false
    }

    fun applyStatusValues(json: JSONObject, sessionPool: StatusPool, persistPool: StatusPool, associatedParamMap: HashMap<String, AssociatedParam>, callback: TriggerCallback, readMap : (key: String) -> Any?) {
        for (key in json.keys()) {
            val conditionParams = json.optJSONObject(key) ?: continue
            val randomArray = conditionParams.optJSONArray("\$random")
            if ( randomArray != null) {
                // 已持久化的随机值不再重新生成
                var seed = (persistPool as HashStatusPool).map[key]
                // Arrays with fewer than two elements generate nothing.
                if (seed == null && randomArray.length() >= 2) {
                    val min = randomArray.opt(0)
                    val max = randomArray.opt(1)
                    // Only a pair of Ints or a pair of decimals generates a value; mixed types store
                    // nothing.
                    if (min is Int && max is Int) {
                        // The upper bound is exclusive, so [1,5] yields 1 to 4. Kotlin's Random
                        // throws if max is not greater than min.
                        val random = Random(System.currentTimeMillis()).nextInt(min, max)
                        persistPool.setInt(key, random)
                    } else if (min is Double && max is Double) {
                        val random = Random(System.currentTimeMillis()).nextFloat()
                        // Scales a float in [0,1) into [min,max). Example: [0.0,2.0] with a draw
                        // of 0.25 stores 0.5.
                        persistPool.setFloat(key, (min + random * (max - min)).toFloat())
                    }
                }
                // $random entries are never evaluated as conditions and write nothing to
                // sessionPool.
                continue
            }

            val hashSet = HashSet<String>()
            // The lambda's key shadows the outer one and records each field name actually read.
            // Because $or and $and stop early, keys they skip are not recorded.
            val result = matches(conditionParams) { key->
                hashSet.add(key)
                readMap(key)
            }
            // The result is stored under the outer key, replacing any earlier value.
            sessionPool.setBoolean(key, result)
            if (hashSet.isNotEmpty()) {
                // Only conditions that read at least one field get an AssociatedParam. It pairs
                // the hash of the keys read with the condition and overwrites any earlier entry
                // for this key.
                val hash = StringHasher.hash(hashSet)
                associatedParamMap[key] = AssociatedParam(hash, conditionParams)
                // The callback is added again for every such key in the loop.
                EwTriggerSDK.statusListeners.items.add(callback)
            }
        }
    }
}
