package com.melvovo.user.melvovo;

/**
 * One bank row of the bank list: its name, its IFSC and the "key" of the user who loaded it.
 */
public class contacts {
    String name,no,key;
}
