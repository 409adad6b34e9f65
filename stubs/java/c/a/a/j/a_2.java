// Stand-in for the Paystack SDK's card model (not served here): holds a card's details and checks them
// (Luhn and length for the number, CVC length, expiry not in the past).
package c.a.a.j;

import java.util.Calendar;

public class a_2 {

    /** Builder: number, expiry month, expiry year and CVC. */
    public static class c_2 {
        private final String number;
        private final Integer expiryMonth;
        private final Integer expiryYear;
        private final String cvc;

        public c_2(String number, Integer expiryMonth, Integer expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }

        public a_2 a() {
            a_2 card = new a_2(number);
            card.a(cvc);
            card.a(expiryMonth);
            card.b(expiryYear);
            return card;
        }
    }

    private final String number;
    private String cvc;
    private Integer expiryMonth;
    private Integer expiryYear;

    private a_2(String number) {
        this.number = number == null ? null : number.replace(" ", "");
    }

    private boolean isAmex() {
        return number != null && (number.startsWith("34") || number.startsWith("37"));
    }

    private static boolean allDigits(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** Valid number: digits only, the Luhn check passes, and the length suits the card type. */
    public boolean d() {
        if (!allDigits(number)) {
            return false;
        }
        int length = number.length();
        boolean lengthOk;
        if (isAmex()) {
            lengthOk = length == 15;
        } else if (number.startsWith("4")) {
            lengthOk = length == 13 || length == 16 || length == 19;
        } else {
            lengthOk = length == 16;
        }
        return lengthOk && luhn(number);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    public void a(String cvc) {
        this.cvc = cvc;
    }

    /** Valid CVC: digits only, 4 of them for AMEX and 3 for other cards. */
    public boolean b() {
        return allDigits(cvc) && cvc.length() == (isAmex() ? 4 : 3);
    }

    public void a(Integer month) {
        this.expiryMonth = month;
    }

    /** Two-digit years mean 20YY. */
    public void b(Integer year) {
        if (year != null && year >= 0 && year < 100) {
            year = 2000 + year;
        }
        this.expiryYear = year;
    }

    /** Valid expiry: month 1-12, and the month is this month or later. */
    public boolean c() {
        if (expiryMonth == null || expiryYear == null || expiryMonth < 1 || expiryMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        return expiryYear > year || (expiryYear == year && expiryMonth >= month);
    }
}
