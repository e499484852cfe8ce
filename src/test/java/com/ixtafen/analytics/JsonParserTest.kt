/*
 * Runs JsonParser.matches over condition objects against one fixed status map, and every key
 * lookup goes through the lambda passed to matches. check takes pairs of condition text and
 * expected result and asserts them in turn, using the condition text as the failure message so
 * that a failing case names itself. The ${'$'} template produces a literal dollar sign, giving
 * operator keys such as $or and $gte.
 */
package com.ixtafen.analytics

import com.ixtafen.config.util.JsonParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** The condition engine's operators, each on a case that holds and one that doesn't. */
class JsonParserTest {
    /**
     * Any key not in this map reads as null, which the missing cases below rely on.
     */
    private val status = mapOf<String, Any>("level" to 12, "country" to "DE", "version" to "1.10.0", "vip" to true)

    private fun check(vararg cases: Pair<String, Boolean>) = cases.forEach { (condition, expected) ->
        assertEquals(condition, expected, JsonParser.matches(JSONObject(condition)) { status[it] })
    }

    /**
     * Several keys in one object must all hold, and $not can wrap a whole condition or an operator
     * on one field: level 12 is greater than 10, so its negation is false.
     */
    @Test
    fun logicalOperators() = check(
        """{"level": 12, "country": "DE"}""" to true,
        """{"level": 12, "country": "FR"}""" to false,
        """{"${'$'}or": [{"country": "FR"}, {"vip": true}]}""" to true,
        """{"${'$'}or": [{"country": "FR"}, {"vip": false}]}""" to false,
        """{"${'$'}and": [{"level": 12}, {"vip": true}]}""" to true,
        """{"${'$'}and": [{"level": 12}, {"vip": false}]}""" to false,
        """{"${'$'}nor": [{"country": "FR"}, {"vip": false}]}""" to true,
        """{"${'$'}nor": [{"country": "DE"}]}""" to false,
        """{"${'$'}not": {"country": "FR"}}""" to true,
        """{"level": {"${'$'}not": {"${'$'}gt": 10}}}""" to false,
    )

    /**
     * Versions are not compared as plain text: 1.10.0 is above 1.9.0 although the string sorts
     * lower. $between includes its lower bound, 12 in [12, 20], and a comparison on an absent key
     * fails.
     */
    @Test
    fun comparisonsOfNumbersAndVersions() = check(
        """{"level": {"${'$'}eq": 12}}""" to true,
        """{"level": {"${'$'}ne": 12}}""" to false,
        """{"level": {"${'$'}gt": 10}}""" to true,
        """{"level": {"${'$'}lt": 10}}""" to false,
        """{"level": {"${'$'}gte": 12}}""" to true,
        """{"level": {"${'$'}lte": 11}}""" to false,
        """{"level": {"${'$'}between": [12, 20]}}""" to true,
        """{"level": {"${'$'}between": [13, 20]}}""" to false,
        """{"version": {"${'$'}gt": "1.9.0"}}""" to true,
        """{"version": {"${'$'}lt": "1.9.0"}}""" to false,
        """{"version": {"${'$'}between": ["1.10.0", "2.0.0"]}}""" to true,
        """{"version": {"${'$'}lte": "1.2.3"}}""" to false,
        """{"missing": {"${'$'}gt": 1}}""" to false,
    )

    /**
     * A bare array acts as membership, like $in, while an absent key passes both $notIn and $null.
     */
    @Test
    fun membershipAndPresence() = check(
        """{"country": {"${'$'}in": ["DE", "AT"]}}""" to true,
        """{"country": {"${'$'}in": ["FR"]}}""" to false,
        """{"country": ["FR", "DE"]}""" to true,
        """{"country": {"${'$'}notIn": ["DE"]}}""" to false,
        """{"missing": {"${'$'}notIn": ["DE"]}}""" to true,
        """{"missing": {"${'$'}null": true}}""" to true,
        """{"country": {"${'$'}notNull": false}}""" to false,
    )

    /**
     * String operators work on the value's text: 1.10.0 starts with 1.1 and contains 10, and DE
     * matches the pattern ^D.
     */
    @Test
    fun stringOperatorsReadTheValue() = check(
        """{"version": {"${'$'}startsWith": "1.1"}}""" to true,
        """{"version": {"${'$'}endsWith": ".1"}}""" to false,
        """{"version": {"${'$'}contains": "10"}}""" to true,
        """{"country": {"${'$'}notContains": "D"}}""" to false,
        """{"country": {"${'$'}regex": "^D."}}""" to true,
    )
}
