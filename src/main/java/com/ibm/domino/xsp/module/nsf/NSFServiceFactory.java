package com.ibm.domino.xsp.module.nsf;

import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.IServiceFactory;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;

/**
 * Creates the services of the XPages applications stored in NSF databases: the global resources
 * under /.ibmxspres and the NSF applications.
 */
public class NSFServiceFactory implements IServiceFactory {

    /**
     * Each call creates new services, and the resources service builds and initializes its module
     * in its constructor.
     */
    @Override
    public HttpService[] getServices(LCDEnvironment env) {
        return new HttpService[] {
            new StaticResourcesService(env),
            new NSFService(env)
        };
    }
}
