/*
 * Holds five member prices as primitive floats, with getters and setters and no other logic.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

public class MemberPrice implements Serializable {

	/**
	 * Primitive floats default to 0, so an unset price cannot be told apart from one set to 0.
	 */
	private float mPrice0;
	private float mPrice1;
	private float mPrice2;
	private float mPrice3;
	private float mPrice4;

	public float getmPrice0() {
		return mPrice0;
	}

	public void setmPrice0(float mPrice0) {
		this.mPrice0 = mPrice0;
	}

	public float getmPrice1() {
		return mPrice1;
	}

	public void setmPrice1(float mPrice1) {
		this.mPrice1 = mPrice1;
	}

	public float getmPrice2() {
		return mPrice2;
	}

	public void setmPrice2(float mPrice2) {
		this.mPrice2 = mPrice2;
	}

	public float getmPrice3() {
		return mPrice3;
	}

	public void setmPrice3(float mPrice3) {
		this.mPrice3 = mPrice3;
	}

	public float getmPrice4() {
		return mPrice4;
	}

	public void setmPrice4(float mPrice4) {
		this.mPrice4 = mPrice4;
	}

}
