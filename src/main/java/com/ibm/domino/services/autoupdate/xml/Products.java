package com.ibm.domino.services.autoupdate.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Auto Update Products
 * 		
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}product" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"product"})
@XmlRootElement(name = "Products")
public class Products {

   // With XmlAccessType.FIELD, JAXB reads and writes these fields directly and never calls the
   // getters, so an unmarshalled document with no <product> children leaves this field null. The
   // element name is taken from the field name and is case-sensitive: the root is <Products>, each
   // child is <product>. Renaming the field changes the expected XML unless an @XmlElement name is
   // added, and propOrder must list the new field name or creating the JAXBContext fails.
   protected List<Products.Product> product;
   // The version is stored as raw text and is never parsed. If it is compared as a string, "10"
   // sorts before "9".
   @XmlAttribute(name = "version")
   protected String version;

   /**
    * Gets the value of the product property.
    * 
    * <p>
    * This accessor method returns a reference to the live list,
    * not a snapshot. Therefore any modification you make to the
    * returned list will be present inside the JAXB object.
    * This is why there is not a <CODE>set</CODE> method for the product property.
    * 
    * <p>
    * For example, to add a new item, do as follows:
    * <pre>
    *    getProduct().add(newItem);
    * </pre>
    * 
    * 
    * <p>
    * Objects of the following type(s) are allowed in the list
    * {@link Products.Product }
    * 
    * 
    * @return
    *     The value of the product property.
    */
   public List<Products.Product> getProduct() {
      // This never returns null. The first call replaces a null field with an empty ArrayList, and
      // later calls return that same list, so items added through it are marshalled. An empty list
      // marshals to no <product> elements, exactly like a null field.
      if(product == null) {
         product = new ArrayList<Products.Product>();
      }
      return this.product;
   }

   /**
    * Gets the value of the version property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getVersion() {
      return version;
   }

   /**
    * Sets the value of the version property.
    * 
    * @param version
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setVersion(String version) {
      // Passing null clears the value, and JAXB then omits the version attribute when marshalling.
      this.version = version;
   }

   /**
    * <p>
    * Java class for anonymous complex type.
    * 
    * <p>
    * The following schema fragment specifies the expected content contained within
    * this class.
    * 
    * <pre>
    * &lt;complexType>
    *   &lt;complexContent>
    *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
    *       &lt;sequence>
    *         &lt;element ref="{}urls" maxOccurs="unbounded" minOccurs="0"/>
    *         &lt;element ref="{}manifest" maxOccurs="unbounded" minOccurs="0"/>
    *       &lt;/sequence>
    *       &lt;attribute name="appid" type="{http://www.w3.org/2001/XMLSchema}string" />
    *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
    *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
    *       &lt;attribute name="upgradeversion" type="{http://www.w3.org/2001/XMLSchema}string" />
    *       &lt;attribute name="lang" type="{http://www.w3.org/2001/XMLSchema}string" />
    *     &lt;/restriction>
    *   &lt;/complexContent>
    * &lt;/complexType>
    * </pre>
    * 
    * 
    */
   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = {"urls", "manifest"})
   public static class Product implements Serializable {

      // A Product may hold any number of <urls> wrappers, each with its own list of <url>.
      // Codebases are therefore spread over two list levels, and a caller wanting all of them must
      // iterate both. propOrder writes every urls element before any manifest element, whatever
      // order the lists were filled in.
      protected List<Products.Product.Urls> urls;
      protected List<Products.Product.Manifest> manifest;
      // All five attributes are optional Strings, and an absent attribute leaves its field null,
      // not empty. Product implements Serializable, which holds only while every field is
      // serializable. String, ArrayList and the nested types all are, so a new field must keep
      // that true. The enclosing Products does not implement Serializable, so Java serialization
      // starts at Product and below.
      @XmlAttribute(name = "appid")
      protected String appid;
      @XmlAttribute(name = "name")
      protected String name;
      @XmlAttribute(name = "version")
      protected String version;
      @XmlAttribute(name = "upgradeversion")
      protected String upgradeversion;
      @XmlAttribute(name = "lang")
      protected String lang;

      /**
       * Gets the value of the urls property.
       * 
       * <p>
       * This accessor method returns a reference to the live list,
       * not a snapshot. Therefore any modification you make to the
       * returned list will be present inside the JAXB object.
       * This is why there is not a <CODE>set</CODE> method for the urls property.
       * 
       * <p>
       * For example, to add a new item, do as follows:
       * <pre>
       *    getUrls().add(newItem);
       * </pre>
       * 
       * 
       * <p>
       * Objects of the following type(s) are allowed in the list
       * {@link Products.Product.Urls }
       * 
       * 
       * @return
       *     The value of the urls property.
       */
      public List<Products.Product.Urls> getUrls() {
         // Same lazy rule as getProduct(): the list is created on first call, null is never
         // returned, and the list returned is live.
         if(urls == null) {
            urls = new ArrayList<Products.Product.Urls>();
         }
         return this.urls;
      }

      /**
       * Gets the value of the manifest property.
       * 
       * <p>
       * This accessor method returns a reference to the live list,
       * not a snapshot. Therefore any modification you make to the
       * returned list will be present inside the JAXB object.
       * This is why there is not a <CODE>set</CODE> method for the manifest property.
       * 
       * <p>
       * For example, to add a new item, do as follows:
       * <pre>
       *    getManifest().add(newItem);
       * </pre>
       * 
       * 
       * <p>
       * Objects of the following type(s) are allowed in the list
       * {@link Products.Product.Manifest }
       * 
       * 
       * @return
       *     The value of the manifest property.
       */
      public List<Products.Product.Manifest> getManifest() {
         // The list is created on first call and returned live; an unmarshalled product with no
         // <manifest> elements yields an empty list here.
         if(manifest == null) {
            manifest = new ArrayList<Products.Product.Manifest>();
         }
         return this.manifest;
      }

      /**
       * Gets the value of the appid property.
       * 
       * @return
       *     possible object is
       *     {@link String }
       *     
       */
      public String getAppid() {
         return appid;
      }

      /**
       * Sets the value of the appid property.
       * 
       * @param appid
       *     allowed object is
       *     {@link String }
       *     
       */
      public void setAppid(String appid) {
         this.appid = appid;
      }

      /**
       * Gets the value of the name property.
       * 
       * @return
       *     possible object is
       *     {@link String }
       *     
       */
      public String getName() {
         return name;
      }

      /**
       * Sets the value of the name property.
       * 
       * @param name
       *     allowed object is
       *     {@link String }
       *     
       */
      public void setName(String name) {
         this.name = name;
      }

      /**
       * Gets the value of the version property.
       * 
       * @return
       *     possible object is
       *     {@link String }
       *     
       */
      public String getVersion() {
         return version;
      }

      /**
       * Sets the value of the version property.
       * 
       * @param version
       *     allowed object is
       *     {@link String }
       *     
       */
      public void setVersion(String version) {
         this.version = version;
      }

      /**
       * Gets the value of the upgradeversion property.
       * 
       * @return
       *     possible object is
       *     {@link String }
       *     
       */
      public String getUpgradeversion() {
         return upgradeversion;
      }

      /**
       * Sets the value of the upgradeversion property.
       * 
       * @param upgradeversion
       *     allowed object is
       *     {@link String }
       *     
       */
      public void setUpgradeversion(String upgradeversion) {
         this.upgradeversion = upgradeversion;
      }

      /**
       * Gets the value of the lang property.
       * 
       * @return
       *     possible object is
       *     {@link String }
       *     
       */
      public String getLang() {
         return lang;
      }

      /**
       * Sets the value of the lang property.
       * 
       * @param lang
       *     allowed object is
       *     {@link String }
       *     
       */
      public void setLang(String lang) {
         this.lang = lang;
      }

      /**
       * <p>
       * Java class for anonymous complex type.
       * 
       * <p>
       * The following schema fragment specifies the expected content contained within
       * this class.
       * 
       * <pre>
       * &lt;complexType>
       *   &lt;complexContent>
       *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
       *       &lt;sequence>
       *         &lt;element ref="{}packages" maxOccurs="unbounded" minOccurs="0"/>
       *         &lt;element ref="{}actions" maxOccurs="unbounded" minOccurs="0"/>
       *       &lt;/sequence>
       *     &lt;/restriction>
       *   &lt;/complexContent>
       * &lt;/complexType>
       * </pre>
       * 
       * 
       */
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {"packages", "actions"})
      public static class Manifest implements Serializable {

         // As with urls, there are two list levels. A Manifest may contain several <packages>
         // wrappers and several <actions> wrappers, each holding its own item list. Code that
         // wants every package or every action must loop over the wrappers and then over their
         // contents. propOrder writes all packages before all actions.
         protected List<Products.Product.Manifest.Packages> packages;
         protected List<Products.Product.Manifest.Actions> actions;

         /**
          * Gets the value of the packages property.
          * 
          * <p>
          * This accessor method returns a reference to the live list,
          * not a snapshot. Therefore any modification you make to the
          * returned list will be present inside the JAXB object.
          * This is why there is not a <CODE>set</CODE> method for the packages property.
          * 
          * <p>
          * For example, to add a new item, do as follows:
          * <pre>
          *    getPackages().add(newItem);
          * </pre>
          * 
          * 
          * <p>
          * Objects of the following type(s) are allowed in the list
          * {@link Products.Product.Manifest.Packages }
          * 
          * 
          * @return
          *     The value of the packages property.
          */
         public List<Products.Product.Manifest.Packages> getPackages() {
            // The list is created on first call and returned live; it never returns null, even
            // when the field was left null by unmarshalling.
            if(packages == null) {
               packages = new ArrayList<Products.Product.Manifest.Packages>();
            }
            return this.packages;
         }

         /**
          * Gets the value of the actions property.
          * 
          * <p>
          * This accessor method returns a reference to the live list,
          * not a snapshot. Therefore any modification you make to the
          * returned list will be present inside the JAXB object.
          * This is why there is not a <CODE>set</CODE> method for the actions property.
          * 
          * <p>
          * For example, to add a new item, do as follows:
          * <pre>
          *    getActions().add(newItem);
          * </pre>
          * 
          * 
          * <p>
          * Objects of the following type(s) are allowed in the list
          * {@link Products.Product.Manifest.Actions }
          * 
          * 
          * @return
          *     The value of the actions property.
          */
         public List<Products.Product.Manifest.Actions> getActions() {
            // The list is created on first call and returned live; it never returns null.
            if(actions == null) {
               actions = new ArrayList<Products.Product.Manifest.Actions>();
            }
            return this.actions;
         }

         /**
          * <p>
          * Java class for anonymous complex type.
          * 
          * <p>
          * The following schema fragment specifies the expected content contained within
          * this class.
          * 
          * <pre>
          * &lt;complexType>
          *   &lt;complexContent>
          *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
          *       &lt;sequence>
          *         &lt;element ref="{}action" maxOccurs="unbounded" minOccurs="0"/>
          *       &lt;/sequence>
          *     &lt;/restriction>
          *   &lt;/complexContent>
          * &lt;/complexType>
          * </pre>
          * 
          * 
          */
         @XmlAccessorType(XmlAccessType.FIELD)
         @XmlType(name = "", propOrder = {"action"})
         public static class Actions implements Serializable {

            // The element name <action> comes from this field name, so renaming the field changes
            // the XML it matches.
            protected List<Products.Product.Manifest.Actions.Action> action;

            /**
             * Gets the value of the action property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the action property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getAction().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Products.Product.Manifest.Actions.Action }
             * 
             * 
             * @return
             *     The value of the action property.
             */
            public List<Products.Product.Manifest.Actions.Action> getAction() {
               // The list is created on first call and returned live; an empty list marshals to no
               // <action> elements.
               if(action == null) {
                  action = new ArrayList<Products.Product.Manifest.Actions.Action>();
               }
               return this.action;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content contained within
             * this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;attribute name="arguments" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="event" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="run" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="onsuccess" type="{http://www.w3.org/2001/XMLSchema}string" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Action implements Serializable {

               /**
                * arguments, event, run, version and onsuccess are plain text that nothing in these
                * classes checks or interprets. Each is null when its attribute is absent, and
                * setting one to null drops it from marshalled output.
                */
               @XmlAttribute(name = "arguments")
               protected String arguments;
               @XmlAttribute(name = "event")
               protected String event;
               @XmlAttribute(name = "run")
               protected String run;
               @XmlAttribute(name = "version")
               protected String version;
               @XmlAttribute(name = "onsuccess")
               protected String onsuccess;

               /**
                * Gets the value of the arguments property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getArguments() {
                  return arguments;
               }

               /**
                * Sets the value of the arguments property.
                * 
                * @param arguments
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setArguments(String arguments) {
                  this.arguments = arguments;
               }

               /**
                * Gets the value of the event property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getEvent() {
                  return event;
               }

               /**
                * Sets the value of the event property.
                * 
                * @param event
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setEvent(String event) {
                  this.event = event;
               }

               /**
                * Gets the value of the run property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getRun() {
                  return run;
               }

               /**
                * Sets the value of the run property.
                * 
                * @param run
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setRun(String run) {
                  this.run = run;
               }

               /**
                * Gets the value of the version property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getVersion() {
                  return version;
               }

               /**
                * Sets the value of the version property.
                * 
                * @param version
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setVersion(String version) {
                  this.version = version;
               }

               /**
                * Gets the value of the onsuccess property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getOnsuccess() {
                  return onsuccess;
               }

               /**
                * Sets the value of the onsuccess property.
                * 
                * @param onsuccess
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setOnsuccess(String onsuccess) {
                  this.onsuccess = onsuccess;
               }

            }
         }

         /**
          * <p>
          * Java class for anonymous complex type.
          * 
          * <p>
          * The following schema fragment specifies the expected content contained within
          * this class.
          * 
          * <pre>
          * &lt;complexType>
          *   &lt;complexContent>
          *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
          *       &lt;sequence>
          *         &lt;element ref="{}package" maxOccurs="unbounded" minOccurs="0"/>
          *       &lt;/sequence>
          *     &lt;/restriction>
          *   &lt;/complexContent>
          * &lt;/complexType>
          * </pre>
          * 
          * 
          */
         @XmlAccessorType(XmlAccessType.FIELD)
         @XmlType(name = "", propOrder = {"_package"})
         public static class Packages implements Serializable {

            // "package" is a Java keyword, so the field is named _package and @XmlElement maps it
            // back to <package>. propOrder must name the Java field "_package", not the element
            // name, or creating the JAXBContext fails.
            @XmlElement(name = "package")
            protected List<Products.Product.Manifest.Packages.Package> _package;

            /**
             * Gets the value of the package property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the package property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getPackage().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Products.Product.Manifest.Packages.Package }
             * 
             * 
             * @return
             *     The value of the package property.
             */
            public List<Products.Product.Manifest.Packages.Package> getPackage() {
               // The list is created on first call and returned live; it never returns null, so a
               // wrapper with no <package> children gives an empty list.
               if(_package == null) {
                  _package = new ArrayList<Products.Product.Manifest.Packages.Package>();
               }
               return this._package;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content contained within
             * this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;attribute name="hash" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="required" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}string" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Package implements Serializable {

               /**
                * hash, name, required and size are all kept as text. A size of "1024" stays the
                * String "1024", and required is never turned into a boolean. Callers must parse
                * these values themselves and handle null when an attribute is missing.
                */
               @XmlAttribute(name = "hash")
               protected String hash;
               @XmlAttribute(name = "name")
               protected String name;
               @XmlAttribute(name = "required")
               protected String required;
               @XmlAttribute(name = "size")
               protected String size;

               /**
                * Gets the value of the hash property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getHash() {
                  return hash;
               }

               /**
                * Sets the value of the hash property.
                * 
                * @param hash
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setHash(String hash) {
                  this.hash = hash;
               }

               /**
                * Gets the value of the name property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getName() {
                  return name;
               }

               /**
                * Sets the value of the name property.
                * 
                * @param name
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setName(String name) {
                  this.name = name;
               }

               /**
                * Gets the value of the required property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getRequired() {
                  return required;
               }

               /**
                * Sets the value of the required property.
                * 
                * @param required
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setRequired(String required) {
                  this.required = required;
               }

               /**
                * Gets the value of the size property.
                * 
                * @return
                *     possible object is
                *     {@link String }
                *     
                */
               public String getSize() {
                  return size;
               }

               /**
                * Sets the value of the size property.
                * 
                * @param size
                *     allowed object is
                *     {@link String }
                *     
                */
               public void setSize(String size) {
                  this.size = size;
               }

            }
         }
      }

      /**
       * <p>
       * Java class for anonymous complex type.
       * 
       * <p>
       * The following schema fragment specifies the expected content contained within
       * this class.
       * 
       * <pre>
       * &lt;complexType>
       *   &lt;complexContent>
       *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
       *       &lt;sequence>
       *         &lt;element ref="{}url" maxOccurs="unbounded" minOccurs="0"/>
       *       &lt;/sequence>
       *     &lt;/restriction>
       *   &lt;/complexContent>
       * &lt;/complexType>
       * </pre>
       * 
       * 
       */
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {"url"})
      public static class Urls implements Serializable {

         // The element name <url> comes from this field name; there is no @XmlElement override.
         protected List<Products.Product.Urls.Url> url;

         /**
          * Gets the value of the url property.
          * 
          * <p>
          * This accessor method returns a reference to the live list,
          * not a snapshot. Therefore any modification you make to the
          * returned list will be present inside the JAXB object.
          * This is why there is not a <CODE>set</CODE> method for the url property.
          * 
          * <p>
          * For example, to add a new item, do as follows:
          * <pre>
          *    getUrl().add(newItem);
          * </pre>
          * 
          * 
          * <p>
          * Objects of the following type(s) are allowed in the list
          * {@link Products.Product.Urls.Url }
          * 
          * 
          * @return
          *     The value of the url property.
          */
         public List<Products.Product.Urls.Url> getUrl() {
            // The list is created on first call and returned live; it never returns null.
            if(url == null) {
               url = new ArrayList<Products.Product.Urls.Url>();
            }
            return this.url;
         }

         /**
          * <p>
          * Java class for anonymous complex type.
          * 
          * <p>
          * The following schema fragment specifies the expected content contained within
          * this class.
          * 
          * <pre>
          * &lt;complexType>
          *   &lt;complexContent>
          *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
          *       &lt;attribute name="codebase" type="{http://www.w3.org/2001/XMLSchema}string" />
          *     &lt;/restriction>
          *   &lt;/complexContent>
          * &lt;/complexType>
          * </pre>
          * 
          * 
          */
         @XmlAccessorType(XmlAccessType.FIELD)
         @XmlType(name = "")
         public static class Url implements Serializable {

            /**
             * codebase is the only data a Url carries. It is null when the attribute is absent and
             * is left exactly as written in the XML.
             */
            @XmlAttribute(name = "codebase")
            protected String codebase;

            /**
             * Gets the value of the codebase property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getCodebase() {
               return codebase;
            }

            /**
             * Sets the value of the codebase property.
             * 
             * @param codebase
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setCodebase(String codebase) {
               this.codebase = codebase;
            }

         }
      }
   }
}
