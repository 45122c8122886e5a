/*
 * Maps a cart type string to its module. "confirm" yields ConfirmCartModule and "order" yields
 * OrderCartModule. Any other value, including null, returns null, which callers must check,
 * because the constant is the receiver of equals.
 */
package com.norvetra.app.module.cart.mode;

public class CartModuleCreator {
    private CartModuleCreator() {

    }

    public static CartModule createModule(String cartType) {
        if (CartModule.CartType.Confirm.equals(cartType)) {
            return new ConfirmCartModule(cartType);
        } else if (CartModule.CartType.Order.equals(cartType)) {
            return new OrderCartModule(cartType);
        }
        return null;
    }
}
