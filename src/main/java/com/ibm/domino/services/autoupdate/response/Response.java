/*
 * Maps a response XML element onto nested static classes, one per child element. A response holds
 * daystart and app entries, each app holds updatecheck, ping and event entries, and an updatecheck
 * holds urls, each with url codebases, and a manifest of packages and actions. Field access is
 * used, so JAXB reads and writes the fields directly, and setters run only when code calls them.
 * Every repeated child is a list created lazily by its getter, so a getter never returns null and
 * callers add to the returned list in place. Every attribute is kept as a raw String with no
 * parsing or checks.
 */
package com.ibm.domino.services.autoupdate.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order: all daystart children are written before any app child,
 * matching the field names below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "daystart",
    "app"
})
@XmlRootElement(name =  "response")
public class Response {

    // Element names come from the field names, so this list binds repeated daystart elements and
    // the next one binds repeated app elements.
    protected List<Response.Daystart> daystart;
    protected List<Response.App> app;
    // protocol and server are attributes of response; each stays null when its attribute is absent
    // from the input.
    @XmlAttribute(name =  "protocol")
    protected String protocol;
    @XmlAttribute(name =  "server")
    protected String server;

    // Creates the list on first call; later calls return the same list, so additions made through
    // it are what gets marshalled.
    public List<Response.Daystart> getDaystart() {
        if (daystart == null) {
            daystart = new ArrayList<Response.Daystart>();
        }
        return this.daystart;
    }

    public List<Response.App> getApp() {
        if (app == null) {
            app = new ArrayList<Response.App>();
        }
        return this.app;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String value) {
        this.protocol = value;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String value) {
        this.server = value;
    }


    // Binds one app element; propOrder writes updatecheck children first, then ping, then event.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "updatecheck",
        "ping",
        "event"
    })
    public static class App {

        protected List<Response.App.Updatecheck> updatecheck;
        protected List<Response.App.Ping> ping;
        // Because access is by field, the field name sets the element name rather than the getter
        // getEvents, so this binds event elements.
        protected List<Response.App.Events> event;
        @XmlAttribute(name =  "appid")
        protected String appid;
        @XmlAttribute(name =  "status")
        protected String status;
        // Filled straight from the forcedInstall attribute on unmarshalling, which bypasses
        // setForcedInstall, so it can still be null or empty after reading input.
        @XmlAttribute(name =  "forcedInstall")
        protected String forcedInstall;

        // Lazily created like the other list getters; an app with no updatecheck children yields
        // an empty list, not null.
        public List<Response.App.Updatecheck> getUpdatecheck() {
            if (updatecheck == null) {
                updatecheck = new ArrayList<Response.App.Updatecheck>();
            }
            return this.updatecheck;
        }

        public List<Response.App.Ping> getPing() {
            if (ping == null) {
                ping = new ArrayList<Response.App.Ping>();
            }
            return this.ping;
        }

        // Returns the list bound to the event field; repeated calls share the same list.
        public List<Response.App.Events> getEvents() {
            if (event == null) {
                event = new ArrayList<Response.App.Events>();
            }
            return this.event;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String value) {
            this.appid = value;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String value) {
            this.status = value;
        }

        public String getForcedInstall() {
            return forcedInstall;
        }

        // Normalises missing values: null or "" is stored as "false", and any other text such as
        // "true" is stored unchanged, so after this call the field is never null or empty.
        public void setForcedInstall(String forced) {
            if (forced == null || forced.isEmpty()) {
                this.forcedInstall = "false";
            } else	{
                this.forcedInstall = forced;
            }
        }

        // Binds a ping element, which carries only a status attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Ping {

            @XmlAttribute(name =  "status")
            protected String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String value) {
                this.status = value;
            }
        }


        // Binds one event element; like Ping, it carries only a status attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Events {

            @XmlAttribute(name =  "status")
            protected String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String value) {
                this.status = value;
            }
        }


        // Binds an updatecheck element; its urls children are written before its manifest
        // children, and status is its only attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "urls",
            "manifest"
        })
        public static class Updatecheck {

            // Both lists admit several urls and manifest elements, even though each of those
            // elements itself holds a list.
            protected List<Response.App.Updatecheck.Urls> urls;
            protected List<Response.App.Updatecheck.Manifest> manifest;
            @XmlAttribute(name =  "status")
            protected String status;

            public List<Response.App.Updatecheck.Urls> getUrls() {
                if (urls == null) {
                    urls = new ArrayList<Response.App.Updatecheck.Urls>();
                }
                return this.urls;
            }
            public List<Response.App.Updatecheck.Manifest> getManifest() {
                if (manifest == null) {
                    manifest = new ArrayList<Response.App.Updatecheck.Manifest>();
                }
                return this.manifest;
            }
            public String getStatus() {
                return status;
            }

            public void setStatus(String value) {
                this.status = value;
            }

            // Binds a manifest element, ordering packages before actions; version is read as text
            // and is not compared or parsed here.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "packages",
                "actions"
            })
            public static class Manifest {

                protected List<Response.App.Updatecheck.Manifest.Packages> packages;
                protected List<Response.App.Updatecheck.Manifest.Actions> actions;
                @XmlAttribute(name =  "version")
                protected String version;

                public List<Response.App.Updatecheck.Manifest.Packages> getPackages() {
                    if (packages == null) {
                        packages = new ArrayList<Response.App.Updatecheck.Manifest.Packages>();
                    }
                    return this.packages;
                }
                public List<Response.App.Updatecheck.Manifest.Actions> getActions() {
                    if (actions == null) {
                        actions = new ArrayList<Response.App.Updatecheck.Manifest.Actions>();
                    }
                    return this.actions;
                }
                public String getVersion() {
                    return version;
                }

                public void setVersion(String value) {
                    this.version = value;
                }

                // Wrapper for the actions element; its action list holds one entry per action
                // child.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "action"
                })
                public static class Actions {

                    protected List<Response.App.Updatecheck.Manifest.Actions.Action> action;

                    public List<Response.App.Updatecheck.Manifest.Actions.Action> getAction() {
                        if (action == null) {
                            action = new ArrayList<Response.App.Updatecheck.Manifest.Actions.Action>();
                        }
                        return this.action;
                    }

                    // Binds one action element; all five attributes are optional strings and stay
                    // null when absent.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class Action {

                        /**
                         * arguments and run are stored exactly as written, with no splitting or
                         * quoting.
                         */
                        @XmlAttribute(name =  "arguments")
                        protected String arguments;
                        @XmlAttribute(name =  "event")
                        protected String event;
                        @XmlAttribute(name =  "run")
                        protected String run;
                        @XmlAttribute(name =  "version")
                        protected String version;
                        @XmlAttribute(name =  "onsuccess")
                        protected String onsuccess;

                        public String getArguments() {
                            return arguments;
                        }

                        public void setArguments(String value) {
                            this.arguments = value;
                        }

                        public String getEvent() {
                            return event;
                        }

                        public void setEvent(String value) {
                            this.event = value;
                        }

                        public String getRun() {
                            return run;
                        }

                        public void setRun(String value) {
                            this.run = value;
                        }

                        public String getVersion() {
                            return version;
                        }

                        public void setVersion(String value) {
                            this.version = value;
                        }

                        public String getOnsuccess() {
                            return onsuccess;
                        }

                        public void setOnsuccess(String value) {
                            this.onsuccess = value;
                        }
                    }
                }

                // Wrapper for the packages element, holding one Package per package child.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "_package"
                })
                public static class Packages {

                    // package is a Java keyword, so the field is named _package and the element
                    // name is set here; without this, the element would bind as _package.
                    @XmlElement(name =  "package")
                    protected List<Response.App.Updatecheck.Manifest.Packages.Package> _package;

                    // Lazily created; the getter name drops the underscore, but JAXB ignores the
                    // getter since access is by field.
                    public List<Response.App.Updatecheck.Manifest.Packages.Package> getPackage() {
                        if (_package == null) {
                            _package = new ArrayList<Response.App.Updatecheck.Manifest.Packages.Package>();
                        }
                        return this._package;
                    }

                    // Binds one package element through its hash, name, required and size
                    // attributes.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class Package {

                        @XmlAttribute(name =  "hash")
                        protected String hash;
                        @XmlAttribute(name =  "name")
                        protected String name;
                        /**
                         * required and size stay strings, so a caller has to parse them itself;
                         * for example, size="1024" is held as the text 1024, not as a number.
                         */
                        @XmlAttribute(name =  "required")
                        protected String required;
                        @XmlAttribute(name =  "size")
                        protected String size;

                        public String getHash() {
                            return hash;
                        }

                        public void setHash(String value) {
                            this.hash = value;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String value) {
                            this.name = value;
                        }

                        public String getRequired() {
                            return required;
                        }

                        public void setRequired(String value) {
                            this.required = value;
                        }

                        public String getSize() {
                            return size;
                        }

                        public void setSize(String value) {
                            this.size = value;
                        }
                    }
                }
            }

            // Wrapper for the urls element, holding one Url per url child.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "url"
            })
            public static class Urls {

                protected List<Response.App.Updatecheck.Urls.Url> url;

                public List<Response.App.Updatecheck.Urls.Url> getUrl() {
                    if (url == null) {
                        url = new ArrayList<Response.App.Updatecheck.Urls.Url>();
                    }
                    return this.url;
                }

                // Binds a url element whose single codebase attribute is kept as written.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Url {

                    @XmlAttribute(name =  "codebase")
                    protected String codebase;

                    public String getCodebase() {
                        return codebase;
                    }

                    public void setCodebase(String value) {
                        this.codebase = value;
                    }

                }
            }
        }
    }


    // Binds a daystart element, a direct child of response rather than of app.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Daystart {

        /**
         * The attribute name elapsed_seconds differs from the field name, so it is given here; the
         * value stays text, for example "3600" remains a String.
         */
        @XmlAttribute(name =  "elapsed_seconds")
        protected String elapsedSeconds;

        public String getElapsedSeconds() {
            return elapsedSeconds;
        }

        public void setElapsedSeconds(String value) {
            this.elapsedSeconds = value;
        }
    }
}
