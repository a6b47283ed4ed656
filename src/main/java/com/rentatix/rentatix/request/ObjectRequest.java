package com.rentatix.rentatix.request;

import com.rentatix.rentatix.data.ServerType;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A call whose JSON reply is mapped by the given Jackson mapper into an instance of the given class.
 * The five-argument form is a read that a cached reply may answer unless {@code fresh} is set; the
 * four-argument form is never answered from a cache unless {@link #setCacheable()} is called.
 */
public final class ObjectRequest<T> extends ApiCall<T> {
	private final ObjectMapper mapper;
	private final Class<T> resultClass;

	public ObjectRequest(final ServerType serverType, final String path, final ObjectMapper mapper, final Class<T> resultClass) {
		super(serverType, path);
		this.mapper = mapper;
		this.resultClass = resultClass;
	}

	public ObjectRequest(final ServerType serverType, final String path, final boolean fresh, final ObjectMapper mapper,
			final Class<T> resultClass) {
		this(serverType, path, mapper, resultClass);
		cacheable = !fresh;
	}

	public final void setCacheable() {
		cacheable = true;
	}

	@Override
	public final T parseResponse(final byte[] body) throws Exception {
		return mapper.readValue(body, resultClass);
	}
}
