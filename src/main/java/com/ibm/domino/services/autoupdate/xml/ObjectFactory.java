package com.ibm.domino.services.autoupdate.xml;

import com.ibm.domino.services.autoupdate.response.NewDataSet;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ibm.domino.services.autoupdate.xml package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content can
 * consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups. Factory methods for each
 * of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

   /**
    * Create a new ObjectFactory that can be used to create new instances of schema
    * derived classes for package: com.ibm.domino.services.autoupdate.xml
    *
    */
   public ObjectFactory() {
   }
   
   /**
    * Create an instance of {@link Products.Product.Manifest.Packages.Package }
    *
    */
   public Products.Product.Manifest.Packages.Package createProductsProductManifestPackagesPackage() {
      // JAXB finds this class through @XmlRegistry and calls these methods to make each bound
      // type. Every method returns a new, empty instance, and its list fields stay null until
      // their getter is first called.
      return new Products.Product.Manifest.Packages.Package();
   }

   /**
    * Create an instance of {@link Products }
    *
    */
   public Products createProducts() {
      // Products is the only type here marked @XmlRootElement, so it is the one an unmarshaller
      // can return directly for a document whose root element is <Products>.
      return new Products();
   }

   /**
    * Create an instance of {@link Products.Product.Manifest.Packages }
    *
    */
   public Products.Product.Manifest.Packages createProductsProductManifestPackages() {
      return new Products.Product.Manifest.Packages();
   }

   /**
    * Create an instance of {@link Products.Product.Manifest.Actions }
    *
    */
   public Products.Product.Manifest.Actions createProductsProductManifestActions() {
      return new Products.Product.Manifest.Actions();
   }

   /**
    * Create an instance of {@link Products.Product.Manifest.Actions.Action }
    *
    */
   public Products.Product.Manifest.Actions.Action createProductsProductManifestActionsAction() {
      return new Products.Product.Manifest.Actions.Action();
   }

   /**
    * Create an instance of {@link Products.Product.Urls }
    *
    */
   public Products.Product.Urls createProductsProductUrls() {
      return new Products.Product.Urls();
   }

   /**
    * Create an instance of {@link Products.Product }
    *
    */
   public Products.Product createProductsProduct() {
      return new Products.Product();
   }

   /**
    * Create an instance of {@link Products.Product.Urls.Url }
    *
    */
   public Products.Product.Urls.Url createProductsProductUrlsUrl() {
      return new Products.Product.Urls.Url();
   }

   /**
    * Create an instance of {@link NewDataSet }
    *
    */
   public NewDataSet createNewDataSet() { //NOSONAR
      // NewDataSet belongs to the response package. Listing it here lets a JAXBContext built from
      // this package bind that type as well.
      return new NewDataSet();
   }

   /**
    * Create an instance of {@link Products.Product.Manifest }
    *
    */
   public Products.Product.Manifest createProductsProductManifest() {
      return new Products.Product.Manifest();
   }

}
