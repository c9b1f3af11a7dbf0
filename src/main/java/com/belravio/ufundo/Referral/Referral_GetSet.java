/*
 * Plain holder for one referral transaction's string fields, read by the history adapter.
 */
package com.belravio.ufundo.Referral;

public class Referral_GetSet {
    public String points;
    public String transaction_type;
    public String status;
    public String created;
    public String username;
    public String id;
}
