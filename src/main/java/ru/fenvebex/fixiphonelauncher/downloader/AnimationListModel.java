/*
 * Maps the server's animations XML root to the list of its inline animation elements.
 */
package ru.fenvebex.fixiphonelauncher.downloader;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "animations")
public class AnimationListModel {
	@ElementList(inline = true, name = "animation")
	public List<AnimationModel> animations;
}
