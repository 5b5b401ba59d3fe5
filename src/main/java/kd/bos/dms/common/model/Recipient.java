/*
 * Immutable name and address of one mail receiver, made from a base data contact; sending uses
 * only the address.
 */
package kd.bos.dms.common.model;

public class Recipient {
    private final String name;
    private final String email;

    public Recipient(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() { return name; }
    public String getEmail() { return email; }
}
