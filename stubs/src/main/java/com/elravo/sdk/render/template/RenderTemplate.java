// Stand-in for the Noah ad SDK (not served by any registry): one render template of the SDK's render protocol.
package com.elravo.sdk.render.template;

public class RenderTemplate {
}
