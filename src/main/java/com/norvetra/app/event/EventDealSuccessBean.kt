/*
 * Has no fields, so instances can differ only by identity, never content.
 */
package com.norvetra.app.event

/**
 * 交易成功
 */
class EventDealSuccessBean{
    constructor()
}
