/*
 * Returns a new module for the stamp, coin or magcard tag and null for any other tag; a null
 * category throws NullPointerException in the string switch.
 */
package com.norvetra.app.module.market.mode;

public abstract class MarketModuleCreator {

	private MarketModuleCreator() {
	}

	public static MarketModule createModule(String category) {
		switch (category) {
			case MarketModule.TAG_STAMP:
				return new StampMarketModule();
			case MarketModule.TAG_COIN:
				return new CoinMarketModule();
			case MarketModule.TAG_MAGCARD:
				return new MagcardMarketModule();
		}
		return null;
	}
}
