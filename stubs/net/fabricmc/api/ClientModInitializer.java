// Stand-in for Fabric Loader's ClientModInitializer (not the loader's): the client entrypoint's type.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
