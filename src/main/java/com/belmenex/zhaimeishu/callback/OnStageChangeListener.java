/*
 * Callback that receives a new stage value as a plain int whenever the implementer is notified of
 * a stage change.
 */
package com.belmenex.zhaimeishu.callback;

public interface OnStageChangeListener {
   void onStageChangeListener(int stage);
}
