package com.drarelix.task.gui.login;

/** 
 * 
 * In order to get feedback about the animation, an event listener is defined.
 * 
 *
 */
public interface FadeListener {
    /**
     * This method is invoked, when the fade-in animation is completed.
     */ 
    public void fadeInFinished();

    /**
     * This method is invoked, when the fade-out animation is completed.
     */
    public void fadeOutFinished();
}
