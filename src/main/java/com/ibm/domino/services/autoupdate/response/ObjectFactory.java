/*
 * JAXB finds this factory through the XmlRegistry annotation and uses it to build each bound type
 * of this package. Every method takes no arguments and returns a fresh, empty instance whose lists
 * and attributes are filled later by unmarshalling or by the caller. The method names follow the
 * nesting path of the class, so createResponseAppUpdatecheckManifestPackagesPackage builds
 * Response.App.Updatecheck.Manifest.Packages.Package.
 */
package com.ibm.domino.services.autoupdate.response;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * Holds no state, so one instance can serve any number of creations.
     */
    public ObjectFactory() {
    }

    public Response.App.Updatecheck.Urls createResponseAppUpdatecheckUrls() {
        return new Response.App.Updatecheck.Urls();
    }

    public Response.App.Updatecheck.Urls.Url createResponseAppUpdatecheckUrlsUrl() {
        return new Response.App.Updatecheck.Urls.Url();
    }

    public Response createResponse() {
        return new Response();
    }

    /**
     * Builds the outer NewDataSet wrapper, which then holds Response objects made by
     * createResponse.
     */
    public NewDataSet createNewDataSet() {
        return new NewDataSet();
    }

    public Response.App.Updatecheck.Manifest.Packages createResponseAppUpdatecheckManifestPackages() {
        return new Response.App.Updatecheck.Manifest.Packages();
    }

    public Response.App.Updatecheck.Manifest.Packages.Package createResponseAppUpdatecheckManifestPackagesPackage() {
        return new Response.App.Updatecheck.Manifest.Packages.Package();
    }

    public Response.App.Updatecheck createResponseAppUpdatecheck() {
        return new Response.App.Updatecheck();
    }

    public Response.App.Updatecheck.Manifest createResponseAppUpdatecheckManifest() {
        return new Response.App.Updatecheck.Manifest();
    }

    public Response.App createResponseApp() {
        return new Response.App();
    }

    public Response.App.Ping createResponseAppPing() {
        return new Response.App.Ping();
    }

    public Response.Daystart createResponseDaystart() {
        return new Response.Daystart();
    }

    public Response.App.Updatecheck.Manifest.Actions.Action createResponseAppUpdatecheckManifestActionsAction() {
        return new Response.App.Updatecheck.Manifest.Actions.Action();
    }

    public Response.App.Updatecheck.Manifest.Actions createResponseAppUpdatecheckManifestActions() {
        return new Response.App.Updatecheck.Manifest.Actions();
    }

}
