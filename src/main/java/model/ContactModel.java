package model;

/**
 * A contact picked from the phone's contacts.
 */
public class ContactModel {

    private final String name;

    public ContactModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
