// Part of the shop server replacement (stubs/server, for running the app here): the catalog endpoints.
package server;

import com.google.gson.JsonElement;

class CatalogApi implements Server.Api {

    static void register(Server s) {
    }

    public JsonElement answer(String path, Server.Req q) {
        throw new Server.Fail(1, "接口不存在: " + path);
    }
}
