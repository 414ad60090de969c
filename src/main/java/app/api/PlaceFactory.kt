/*
 * Builds Place values for each kind, reusing the given name as the city or commune field where
 * that kind needs one.
 */
package app.api

object PlaceFactory {
    fun newCity(name: String, region: String): Place = Place(FilterType.CITY, name, region, name)
    fun newCommune(name: String): Place =
        Place(FilterType.COMMUNE, name, "District de Bamako", "Bamako", name)
    fun newRegion(name: String): Place = Place(FilterType.REGION, name, name)
}
