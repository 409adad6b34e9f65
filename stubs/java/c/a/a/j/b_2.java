// Stand-in for the Paystack SDK's charge model (not served here): the card, the payer's e-mail and the
// amount in kobo.
package c.a.a.j;

public class b_2 {
    public a_2 b;
    private String email;
    private int amount;

    public void a(String email) {
        this.email = email;
    }

    public void a(int amountInKobo) {
        this.amount = amountInKobo;
    }

    public String getEmail() {
        return email;
    }

    public int getAmount() {
        return amount;
    }
}
