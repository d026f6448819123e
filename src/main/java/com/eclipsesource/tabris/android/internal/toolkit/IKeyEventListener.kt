package com.eclipsesource.tabris.android.internal.toolkit

import android.view.KeyEvent

interface IKeyEventListener {

  /**
   * Listeners with a higher priority see a key first.
   */
  val keyEventPriority: Priority

  /**
   * Returns true when the key is consumed, so that no other listener sees it.
   */
  fun onKeyEvent(keyEvent: KeyEvent): Boolean

  // Highest first.
  enum class Priority {
    /**
     * notifyKeyEvent sorts by this declaration order, so where a new priority is placed sets when
     * its listeners are asked.
     */
    VERY_HIGH, NORMAL
  }

}
