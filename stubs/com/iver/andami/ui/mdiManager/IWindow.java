/* Stand-in for the gvSIG host: a window of the MDI manager. */
package com.iver.andami.ui.mdiManager;

public interface IWindow {
}
