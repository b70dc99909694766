package com.quarenia.trade.utils;

/**
 * The login password rules that the password field checks as the user types: rule one is the
 * length (6 to 20, checked by the field itself), rule two an upper-case letter, rule three a digit;
 * only letters, digits and the printable ASCII symbols are accepted.
 */
public class PasswordRules {

    private static final String SPECIALS = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

    /**
     * At least one upper-case letter.
     */
    public static boolean checkRuleTwo(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
                return true;
            }
        }
        return false;
    }

    /**
     * At least one digit.
     */
    public static boolean checkRuleThree(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                return true;
            }
        }
        return false;
    }

    /**
     * False when the password holds a character other than an ASCII letter, a digit or one of the
     * supported symbols (blanks and non-ASCII letters included).
     */
    public static boolean checkSpecialCharacters(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean letterOrDigit = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
            if (!letterOrDigit && SPECIALS.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * "invalid" when a rule fails; otherwise by the kinds of characters used (lower case, upper
     * case, digits, symbols) and the length: "strong" for all four kinds and at least 10
     * characters, "medium" for three kinds, else "weak".
     */
    public static String calculateStrength(String password) {
        if (password == null || password.length() < 6 || password.length() > 20
                || !checkRuleTwo(password) || !checkRuleThree(password) || !checkSpecialCharacters(password)) {
            return "invalid";
        }
        boolean lower = false;
        boolean symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (SPECIALS.indexOf(c) >= 0) {
                symbol = true;
            }
        }
        // upper case and digits are there (rules two and three)
        int kinds = 2 + (lower ? 1 : 0) + (symbol ? 1 : 0);
        if (kinds == 4 && password.length() >= 10) {
            return "strong";
        }
        return kinds >= 3 ? "medium" : "weak";
    }
}
