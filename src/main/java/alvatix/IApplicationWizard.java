/*
 * Contract for a project wizard: name, description lines and images for display, project creation
 * into a container, and pre/past hooks for run and build.
 */
package alvatix;

import java.awt.Container;
import java.awt.Image;

public interface IApplicationWizard {
    String 	getName();
    String      	getDescription()[];
    Image      getDescriptionImage();
    Image 	getSmallIconImage();
    void 	createProject(String name, String proteusPath, 
			      IJEApplicationStub stub, 
			      Container main);
    void 	preRunAction(IJEApplicationStub stub);
    void 	pastRunAction(IJEApplicationStub stub);
    void 	preBuildAction(IJEApplicationStub stub);
    void 	pastBuildAction(IJEApplicationStub stub);

    public int getProjectType();
}
