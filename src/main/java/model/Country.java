package model;

/** A country and the code of its currency, as the signup and profile screens list them. */
public class Country {

    private final String name;
    private final String currency;

    public Country(String name, String currency) {
        this.name = name;
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }
}
