package com.quabeno.android.ui;

class RebateFragment$1 implements Runnable {
	RebateFragment fragment;

	public RebateFragment$1(RebateFragment rebateFragment) {
		this.fragment = rebateFragment;
	}

	public void run() {
		this.fragment.finishLoading();
	}
}
