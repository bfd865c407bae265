// Stand-in for the BaijiaYun error-page model.
package com.baijiayun.liveuibase.error;

public class ErrorFragmentModel { }
