// Stand-in for the billing result: the store's response code.
package com.telveria.virtualpianokeyboardfree.util;

public class IabResult {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_ALREADY_OWNED = 7;

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isOwner() {
        return response == ITEM_ALREADY_OWNED;
    }
}
