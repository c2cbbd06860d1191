/*
 * Registers Domino-specific factories with the XSP library runtime through XspContributor.
 * getFactories returns five pairs, each made of a string key and the class registered under it.
 * The keys are public constants, so other code can use the same names.
 */
package com.ibm.xsp;

import com.ibm.xsp.domino.el.DominoImplicitObjectFactory;
import com.ibm.xsp.library.XspContributor;
import com.ibm.xsp.model.domino.DominoDataModelFactory;
import com.ibm.xsp.model.domino.DominoDocumentAdapterFactory;
import com.ibm.xsp.model.domino.DominoDocumentPageTransformer;
import com.ibm.xsp.model.domino.DominoPropertyResolverFactory;

public class DominoXspContributor extends XspContributor {

    /**
     * Each key constant names a factory slot and is paired with a class in getFactories.
     */
    public static final String DESIGNER_DOMINO_ADAPTER_FACTORY = "com.ibm.xsp.DESIGNER_DOMINO_ADAPTER_FACTORY"; //$NON-NLS-1$
    public static final String DOMINO_DOCUMENT_PAGE_TRANSFORMER= "com.ibm.xsp.DESIGNER_DOMINO_PAGE_TRANSFORMER"; //$NON-NLS-1$

    public static final String DOMINO_IMPLICITOBJECTS_FACTORY = "com.ibm.xsp.DOMINO_IMPLICITOBJECTS_FACTORY"; //$NON-NLS-1$
    public static final String DOMINO_DATAMODEL_FACTORY = "com.ibm.xsp.DOMINO_DATAMODEL_FACTORY"; //$NON-NLS-1$
    public static final String DOMINO_PROPERTYRESOLVER_FACTORY = "com.ibm.xsp.DOMINO_PROPERTYRESOLVER_FACTORY"; //$NON-NLS-1$

    /**
     * Builds a new array on every call, so a caller that changes the result does not affect later
     * calls.
     */
    @Override
	public Object[][] getFactories() {
        return new Object[][]{
            {DESIGNER_DOMINO_ADAPTER_FACTORY, DominoDocumentAdapterFactory.class},
            {DOMINO_DOCUMENT_PAGE_TRANSFORMER, DominoDocumentPageTransformer.class},
            {DOMINO_IMPLICITOBJECTS_FACTORY, DominoImplicitObjectFactory.class},
            {DOMINO_DATAMODEL_FACTORY, DominoDataModelFactory.class},
            {DOMINO_PROPERTYRESOLVER_FACTORY, DominoPropertyResolverFactory.class}
        };
    }
}
