/*
 * Holds the inputs for one login attempt: an account paired with either a secret or a token, plus
 * an int type; only the secret can change after construction.
 */
package com.ralvovia.hy.login.data;

public class Credentials {
    private String account;
    private String secret;
    private String token;
    private int type;

    /**
     * Argument order picks the constructor: this int-first form stores a token and leaves secret
     * null.
     */
    public Credentials(int type,String account,String token){
        this.account = account;
        this.type = type;
        this.token = token;
    }

    /**
     * This String-first form stores a secret and leaves token null.
     */
    public Credentials(String account,String secret,int type){
        this.account = account;
        this.type = type;
        this.secret = secret;
    }

    public int getType(){
        return type;
    }

    public String getAccount(){
        return account;
    }

    public String getToken(){
        return token;
    }

    public String getSecret(){
        return secret;
    }

    public void setSecret(String secret){
        this.secret = secret;
    }
}
