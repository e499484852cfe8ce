package param

import org.json.JSONObject

/** A condition and the hash of the status keys it reads (JsonParser.applyStatusValues). */
class AssociatedParam(val hash: String?, val condition: JSONObject)
