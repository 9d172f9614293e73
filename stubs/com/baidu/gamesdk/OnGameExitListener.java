/* Stand-in for the Baidu game SDK's exit callback (not rebuilt here). */
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
