/*
 * Table of matchers used by FilterEvaluator.matchFilter; operatorFor picks one by operator name
 * and operand type. Negated operators are built with wrap, so $lt is the inverse of $gte and $lte
 * is the inverse of $gt.
 */
package ads.nativead;

import java.util.Arrays;
import java.util.List;

public class Operators {
    public static final List<String> LOGICAL_OPERATORS;
    public static final Matcher<Number, List<Number>> IN_NUMBERS;
    public static final Matcher<Number, List<Number>> NOT_IN_NUMBERS;
    public static final Matcher<Number, Number> GT_NUMBER;
    public static final Matcher<Number, Number> GTE_NUMBER;
    public static final Matcher<Number, Number> LT_NUMBER;
    public static final Matcher<Number, Number> LTE_NUMBER;
    public static final Matcher<Number, Number[]> BETWEEN_NUMBERS;
    public static final Matcher<String, List<String>> IN_STRINGS;
    public static final Matcher<String, List<String>> NOT_IN_STRINGS;
    public static final Matcher<String, String> GT_STRING;
    public static final Matcher<String, String> GTE_STRING;
    public static final Matcher<String, String> LT_STRING;
    public static final Matcher<String, String> LTE_STRING;
    public static final Matcher<String, String[]> BETWEEN_STRINGS;
    public static final Matcher<Object, Object> NOT_EQUAL;
    public static final Matcher<Object, Object> DEFAULT_MATCHER;

    static {
        LOGICAL_OPERATORS = Arrays.asList("$and,$or,$not".split(","));

        // Membership uses List.contains, so the operand has to be a java.util.List.
        IN_NUMBERS = ($1, $2) -> $2.contains($1);
        NOT_IN_NUMBERS = wrap(IN_NUMBERS);

        // Numbers compare by longValue, which truncates fractions: 7.9 $gt 7 is false.
        GT_NUMBER = ($1, $2) -> $1.longValue() > $2.longValue();
        GTE_NUMBER = ($1, $2) -> $1.longValue() >= $2.longValue();
        LT_NUMBER = wrap(GTE_NUMBER);
        LTE_NUMBER = wrap(GT_NUMBER);

        // Both bounds are inclusive, so 5 is between [5,10].
        BETWEEN_NUMBERS = ($1, $2) -> ($2[0]).longValue() <= $1.longValue() && $1.longValue() <= ($2[1]).longValue();

        IN_STRINGS = (o, o2) -> o2.contains(o);
        NOT_IN_STRINGS = wrap(IN_STRINGS);

        // String operands are parsed as epoch milliseconds and compared with the current time; the
        // field value itself is not used.
        GT_STRING = (o, o2) -> System.currentTimeMillis() > Long.parseLong(o2);
        GTE_STRING = (o, o2) -> System.currentTimeMillis() >= Long.parseLong(o2);
        LT_STRING = wrap(GTE_STRING);
        LTE_STRING = wrap(GT_STRING);

        BETWEEN_STRINGS = (o, o2) -> {
            long ts = System.currentTimeMillis();
            return Long.parseLong(o2[0]) <= ts && ts <= Long.parseLong(o2[1]);
        };

        // $eq and unknown operators use equals, which is type-sensitive: Integer 5 does not equal
        // Long 5.
        DEFAULT_MATCHER = (o, o2) -> o.equals(o2);
        NOT_EQUAL = wrap(DEFAULT_MATCHER);
    }

    /**
     * Returns a matcher that gives the opposite result of the one passed in.
     */
    public static <T, R> Matcher<T, R> wrap(Matcher<T, R> matcher) {
        return (v1, v2) -> !matcher.accept(v1, v2);
    }

    /**
     * Any operand that is not a Number, including strings and arrays, selects the string variant.
     * Unlisted operators fall back to equality.
     */
    public static <T, R> Matcher<T, R> operatorFor(String operator, R operand) {
        switch (operator) {
            case "$eq":
                return (Matcher<T, R>) DEFAULT_MATCHER;
            case "$ne":
                return (Matcher<T, R>) NOT_EQUAL;
            case "$gt":
                return (Matcher<T, R>) (operand instanceof Number ? GT_NUMBER : GT_STRING);
            case "$gte":
                return (Matcher<T, R>) (operand instanceof Number ? GTE_NUMBER : GTE_STRING);
            case "$lt":
                return (Matcher<T, R>) (operand instanceof Number ? LT_NUMBER : LT_STRING);
            case "$lte":
                return (Matcher<T, R>) (operand instanceof Number ? LTE_NUMBER : LTE_STRING);
            case "$between":
                return (Matcher<T, R>) (operand instanceof Number ? BETWEEN_NUMBERS : BETWEEN_STRINGS);
            case "$in":
                return (Matcher<T, R>) (operand instanceof Number ? IN_NUMBERS : IN_STRINGS);
            case "$notIn":
                return (Matcher<T, R>) (operand instanceof Number ? NOT_IN_NUMBERS : NOT_IN_STRINGS);
            default:
                return (Matcher<T, R>) DEFAULT_MATCHER;
        }
    }

    public interface Matcher<T, R> {
        boolean accept(T v1, R v2);
    }
}
